/*
 * Holds a flat list of float landmark values for one face and converts it to and from an org.json
 * object under the single key lmk. fromJson returns null if the text is not a JSON object or any
 * element is not numeric. It returns an empty list when lmk is absent.
 */
package com.oplus.aiunit.vision.result.face;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸关键点检测
 */
public class FaceLandmark {

    public List<Float> landmarks = new ArrayList<Float>();

    public FaceLandmark() {
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public FaceLandmark(List<Float> lmk) {
        this.landmarks = lmk;
    }

    public List<Float> getLmk() {
        return this.landmarks;
    }

    public void setLmk(List<Float> lmk) {
        this.landmarks = lmk;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray lmkArray = new JSONArray();
            for (int i = 0; i < landmarks.size(); i++) {
                lmkArray.put(landmarks.get(i));
            }
            obj.put("lmk", lmkArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return obj;
        }
        return obj;
    }

    public static FaceLandmark fromJson(String jsonStr) {
        FaceLandmark result = new FaceLandmark();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray lmkArray = json.optJSONArray("lmk");
            if (lmkArray !=null) {
                for (int i = 0; i < lmkArray.length(); i++) {
                    // Each number is narrowed to float through its decimal text, so JSON 1.1
                    // becomes 1.1f.
                    result.landmarks.add(BigDecimal.valueOf(lmkArray.getDouble(i)).floatValue());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
