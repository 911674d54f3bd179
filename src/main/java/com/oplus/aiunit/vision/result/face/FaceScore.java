/*
 * Carries a single face quality score and maps it to and from an org.json object with the key
 * score.
 */
package com.oplus.aiunit.vision.result.face;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸质量分数
 */
public class FaceScore {

    public Float score;

    public FaceScore() {
    }

    public FaceScore(Float score) {
        this.score = score;
    }

    public Float getScore() {
        return this.score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            // A null score leaves the key out.
            obj.put("score", this.score);
        } catch (JSONException e) {
            e.printStackTrace();
            return obj;
        }
        return obj;
    }

    public static FaceScore fromJson(String jsonStr) {
        FaceScore faceScore = new FaceScore();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The score is required: a missing or non-numeric value returns null. A present one is
            // narrowed through its decimal text, so 0.9 becomes 0.9f.
            faceScore.score = BigDecimal.valueOf(json.getDouble("score")).floatValue();
        } catch (Exception e) {
            return null;
        }
        return faceScore;
    }
}
