/*
 * Wraps a list of FaceResult objects and maps it to and from an org.json object holding them in an
 * array under faceResultList. Serialising delegates each element to FaceResult.toJson, and parsing
 * passes each array element as text to FaceResult.fromJson.
 */
package com.oplus.aiunit.vision.result.face;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸结果列表类
 */
public class FaceResultList {

    public List<FaceResult> faceResultList = new ArrayList<FaceResult>();

    public FaceResultList() {
    }

    public FaceResultList(List<FaceResult> faceResultList) {
        this.faceResultList = faceResultList;
    }

    public List<FaceResult> getFaceResultList() {
        return this.faceResultList;
    }

    public void setFaceResultList(List<FaceResult> faceResultList) {
        this.faceResultList = faceResultList;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray faceResult = new JSONArray();
            for (int i = 0; i < faceResultList.size(); i++) {
                // A null element, or one whose toJson throws NullPointerException, propagates out,
                // since only JSONException is caught.
                faceResult.put(faceResultList.get(i).toJson());
            }
            obj.put("faceResultList", faceResult);
        } catch (JSONException e) {
            e.printStackTrace();
            return obj;
        }
        return obj;
    }

    public static FaceResultList fromJson(String jsonStr) {
        FaceResultList result = new FaceResultList();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray faceResultArray = json.optJSONArray("faceResultList");
            if (faceResultArray !=null) {
                for (int i = 0; i < faceResultArray.length(); i++) {
                    // An element that fails to parse is added as null instead of aborting, so the
                    // list can hold nulls; a missing array yields an empty list.
                    result.faceResultList.add(FaceResult.fromJson(faceResultArray.getString(i)));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
