/*
 * Gathers what is known about one detected face (id, box, landmarks, feature, scores, attribute
 * strings and the three pose angles) and maps it to and from one org.json object. toJson nests the
 * box, landmark and feature objects made by their own toJson methods, and fromJson hands each
 * nested object back to the matching fromJson as text. Every top-level key is required on reading,
 * so a missing one makes fromJson return null. A broken nested object only leaves that field null,
 * because the nested fromJson methods return null rather than throw.
 */
package com.oplus.aiunit.vision.result.face;

import com.oplus.aiunit.vision.BoundingBox;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸目标结果类
 */
public class FaceResult {

    /**
     * 人脸对象的唯一ID号
     */
    public Integer faceId;
    /**
     * 人脸区域坐标
     */
    public BoundingBox boundingBox;
    /**
     * 人脸关键点坐标
     */
    public FaceLandmark landmark;
    /**
     * 人脸特征
     */
    public FaceFeature faceFeature;
    /**
     * 人脸质量分数
     */
    public Float faceScore;
    /**
     * 人脸表情结果
     */
    public String expression;
    /**
     * 年龄结果
     */
    public String age;
    /**
     * 性别结果
     */
    public String gender;
    /**
     * 人脸种族结果
     */
    public String race;
    /**
     * 人脸的三维姿态角翻滚角
     */
    public Float roll;
    /**
     * 人脸的三维姿态角偏航角
     */
    public Float yaw;
    /**
     * 人脸的三维姿态角俯仰角
     */
    public Float pitch;
    /**
     * 人脸图像质量分数
     */
    public Float faceGraphicalScore;


    public FaceResult() {
    }

    /**
     * Stores each argument as given; nested objects are shared with the caller, not copied.
     */
    public FaceResult(Integer faceId, BoundingBox boundingBox, FaceLandmark landmark, FaceFeature faceFeature, Float faceScore, String expression, String age, String gender, String race, Float roll, Float yaw, Float pitch, Float faceGraphicalScore) {
        this.faceId = faceId;
        this.boundingBox = boundingBox;
        this.landmark = landmark;
        this.faceFeature = faceFeature;
        this.faceScore = faceScore;
        this.expression = expression;
        this.age = age;
        this.gender = gender;
        this.race = race;
        this.roll = roll;
        this.yaw = yaw;
        this.pitch = pitch;
        this.faceGraphicalScore = faceGraphicalScore;
    }

    public String getAge() {
        return this.age;
    }

    public BoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    public String getExpression() {
        return this.expression;
    }

    public FaceFeature getFaceFeature() {
        return this.faceFeature;
    }

    public Float getFaceGraphicalScore() {
        return this.faceGraphicalScore;
    }

    public Integer getFaceId() {
        return this.faceId;
    }

    public Float getFaceScore() {
        return this.faceScore;
    }

    public String getGender() {
        return this.gender;
    }

    public FaceLandmark getLandmark() {
        return this.landmark;
    }

    public Float getPitch() {
        return this.pitch;
    }

    public String getRace() {
        return this.race;
    }

    public Float getRoll() {
        return this.roll;
    }

    public Float getYaw() {
        return this.yaw;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setFaceFeature(FaceFeature faceFeature) {
        this.faceFeature = faceFeature;
    }

    public void setFaceGraphicalScore(Float faceGraphicalScore) {
        this.faceGraphicalScore = faceGraphicalScore;
    }

    public void setFaceId(Integer faceId) {
        this.faceId = faceId;
    }

    public void setFaceScore(Float faceScore) {
        this.faceScore = faceScore;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLandmark(FaceLandmark landmark) {
        this.landmark = landmark;
    }

    public void setPitch(Float pitch) {
        this.pitch = pitch;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public void setRoll(Float roll) {
        this.roll = roll;
    }

    public void setYaw(Float yaw) {
        this.yaw = yaw;
    }

    /**
     * Only JSONException is caught, so a null boundingBox, landmark or faceFeature throws
     * NullPointerException out of here. A null scalar field is dropped by org.json's put, and
     * fromJson then rejects the object for the missing key.
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("faceId", faceId);
            obj.put("boundingBox", boundingBox.toJson());
            obj.put("landmark", landmark.toJson());
            obj.put("faceFeature", faceFeature.toJson());
            // A NaN or infinite float makes put throw JSONException; the object is then returned
            // with only the keys written before it.
            obj.put("faceScore", this.faceScore);
            obj.put("expression", this.expression);
            obj.put("age", this.age);
            obj.put("gender", this.gender);
            obj.put("race", this.race);
            obj.put("roll", this.roll);
            obj.put("yaw", this.yaw);
            obj.put("pitch", this.pitch);
            obj.put("faceGraphicalScore", this.faceGraphicalScore);

        } catch (JSONException e) {
            e.printStackTrace();
            return obj;
        }
        return obj;
    }

    public static FaceResult fromJson(String jsonStr) {
        FaceResult result = new FaceResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // getInt and getString throw on a missing key, which lands in the catch below and
            // makes the whole result null.
            result.faceId = json.getInt("faceId");
            // The nested object is turned back into text and parsed again by its own fromJson; if
            // that returns null the field stays null and parsing goes on.
            result.boundingBox = BoundingBox.fromJson(json.getJSONObject("boundingBox").toString());
            result.landmark = FaceLandmark.fromJson(json.getJSONObject("landmark").toString());
            // A faceFeature lacking score or valid gives a null faceFeature here while the rest of
            // the face still parses.
            result.faceFeature = FaceFeature.fromJson(json.getJSONObject("faceFeature").toString());
            // Floats are narrowed through the double's decimal text, so a faceScore of 0.87
            // becomes 0.87f.
            result.faceScore = BigDecimal.valueOf(json.getDouble("faceScore")).floatValue();
            result.expression = json.getString("expression");
            result.age = json.getString("age");
            result.gender = json.getString("gender");
            result.race = json.getString("race");
            result.roll = BigDecimal.valueOf(json.getDouble("roll")).floatValue();
            result.yaw = BigDecimal.valueOf(json.getDouble("yaw")).floatValue();
            result.pitch = BigDecimal.valueOf(json.getDouble("pitch")).floatValue();
            result.faceGraphicalScore = BigDecimal.valueOf(json.getDouble("faceGraphicalScore")).floatValue();
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
