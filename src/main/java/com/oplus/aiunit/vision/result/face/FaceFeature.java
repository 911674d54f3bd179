/*
 * Holds one face's integer feature vector, quality score and validity flag, and converts it to and
 * from org.json. toJson writes the keys feat, score and valid, and fromJson reads the same keys,
 * so both must change together. fromJson returns null on any parse failure. toJson returns
 * whatever it had filled in when a JSONException stops it.
 */
package com.oplus.aiunit.vision.result.face;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸特征
 */
public class FaceFeature {

    /**
     * 特征向量
     */
    public List<Integer> feat = new ArrayList<Integer>();
    /**
     * 人脸质量分数
     */
    public Float score;
    /**
     * 是否为有效特征
     */
    public Boolean valid;

    public FaceFeature() {
    }

    /**
     * Keeps the caller's list itself, not a copy; a null list makes toJson throw
     * NullPointerException.
     */
    public FaceFeature(List<Integer> feat, Float score, Boolean valid) {
        this.feat = feat;
        this.score = score;
        this.valid = valid;
    }

    public List<Integer> getFeat() {
        return this.feat;
    }

    public Float getScore() {
        return this.score;
    }

    public Boolean getValid() {
        return this.valid;
    }

    public void setFeat(List<Integer> feat) {
        this.feat = feat;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public void setValid(Boolean valid) {
        this.valid = valid;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray featureArray = new JSONArray();
            for (int i = 0; i < feat.size(); i++) {
                featureArray.put(feat.get(i));
            }
            obj.put("feat", featureArray);
            obj.put("score", this.score);
            obj.put("valid", this.valid);
        } catch (JSONException e) {
            e.printStackTrace();
            return obj;
        }
        return obj;
    }

    public static FaceFeature fromJson(String jsonStr) {
        FaceFeature result = new FaceFeature();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray featureArray = json.optJSONArray("feat");
            if (featureArray != null) {
                for (int i = 0; i < featureArray.length(); i++) {
                    result.feat.add(featureArray.getInt(i));
                }
            }
            // Goes through the double's decimal text, so JSON 0.1 becomes 0.1f. A missing score or
            // valid makes the whole result null, while a missing feat only leaves the list empty.
            result.score = BigDecimal.valueOf(json.getDouble("score")).floatValue();
            result.valid = json.getBoolean("valid");
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
