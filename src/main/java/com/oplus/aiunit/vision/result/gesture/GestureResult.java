/*
 * Describes one detected hand (id, gesture label, box, landmarks and score) and maps it to and
 * from one org.json object. The label is written through GestureType.value() and read back with
 * getInt and GestureType.find, so the two must agree on the number. The box and landmark nest as
 * objects made by their own toJson, and fromJson returns null if any top-level key is missing.
 */
package com.oplus.aiunit.vision.result.gesture;

import com.oplus.aiunit.vision.BoundingBox;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势结果类
 */
public class GestureResult {

    /**
     * 手对象的唯一ID号
     */
    public Integer handId;
    /**
     * 手势标签
     */
    public GestureType label;
    /**
     * 手部区域坐标
     */
    public BoundingBox boundingBox;
    /**
     * 手部关键点坐标
     */
    public GestureLandmark landmark;
    /**
     * 手部分数
     */
    public Float handScore;


    public GestureResult() {
    }

    public GestureResult(Integer handId, GestureType label, BoundingBox boundingBox, GestureLandmark landmark, Float handScore) {
        this.handId = handId;
        this.label = label;
        this.boundingBox = boundingBox;
        this.landmark = landmark;
        this.handScore = handScore;
    }

    public BoundingBox getBoundingBox() {
        return this.boundingBox;
    }

    public Integer getHandId() {
        return this.handId;
    }

    public Float getHandScore() {
        return this.handScore;
    }

    public GestureType getLabel() {
        return this.label;
    }

    public GestureLandmark getLandmark() {
        return this.landmark;
    }

    public void setBoundingBox(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public void setHandId(Integer handId) {
        this.handId = handId;
    }

    public void setHandScore(Float handScore) {
        this.handScore = handScore;
    }

    public void setLabel(GestureType label) {
        this.label = label;
    }

    public void setLandmark(GestureLandmark landmark) {
        this.landmark = landmark;
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("handId", handId);
            // A null label, boundingBox or landmark throws NullPointerException out of this
            // method, as only JSONException is caught.
            obj.put("label", label.value());
            obj.put("boundingBox", boundingBox.toJson());
            obj.put("landmark", landmark.toJson());
            obj.put("handScore", this.handScore);
        } catch (JSONException e) {
            e.printStackTrace();
            return obj;
        }
        return obj;
    }

    public static GestureResult fromJson(String jsonStr) {
        GestureResult result = new GestureResult();
        try {
            JSONObject json = new JSONObject(jsonStr);
            result.handId = json.getInt("handId");
            result.label = GestureType.find(json.getInt("label"));
            result.boundingBox = BoundingBox.fromJson(json.getJSONObject("boundingBox").toString());
            // A landmark array with a non-numeric entry makes GestureLandmark.fromJson return
            // null, leaving this field null while the rest still parses.
            result.landmark = GestureLandmark.fromJson(json.getJSONObject("landmark").toString());
            // A missing handScore throws and the whole result is null; a present one becomes the
            // float nearest its decimal text.
            result.handScore = BigDecimal.valueOf(json.getDouble("handScore")).floatValue();
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
