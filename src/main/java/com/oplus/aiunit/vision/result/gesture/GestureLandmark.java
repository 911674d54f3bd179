/*
 * Holds a flat list of float landmark values for one hand and maps it to and from an org.json
 * object under the key lmk, in the same layout FaceLandmark uses. fromJson returns null when the
 * text is not a JSON object or an element is not numeric. It returns an empty list when lmk is
 * absent.
 */
package com.oplus.aiunit.vision.result.gesture;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势关键点检测
 */
public class GestureLandmark {

    public List<Float> landmarks = new ArrayList<Float>();

    public GestureLandmark() {
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list makes toJson throw
     * NullPointerException.
     */
    public GestureLandmark(List<Float> lmk) {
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

    public static GestureLandmark fromJson(String jsonStr) {
        GestureLandmark result = new GestureLandmark();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray lmkArray = json.optJSONArray("lmk");
            if (lmkArray != null) {
                for (int i = 0; i < lmkArray.length(); i++) {
                    // Each number is narrowed to float through its decimal text.
                    result.landmarks.add(BigDecimal.valueOf(lmkArray.getDouble(i)).floatValue());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
