/*
 * Carries a single integer classification value that is read from, and written back to, a JSON
 * object under the key "result".
 */
package com.oplus.aiunit.vision.result.ocr;

import org.json.JSONException;
import org.json.JSONObject;

public class OCRTextPreClassifyResult {

    public Integer result;

    public OCRTextPreClassifyResult() {
    }

    public OCRTextPreClassifyResult(Integer result) {
        this.result = result;
    }

    /**
     * Returns null instead of throwing when the string is not valid JSON, lacks "result", or holds
     * a value that cannot be read as an int, so callers must null-check.
     */
    public static OCRTextPreClassifyResult fromJson(String jsonStr) {
        OCRTextPreClassifyResult ocrTextPreClassifyResult = new OCRTextPreClassifyResult();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            ocrTextPreClassifyResult.setResult(jsonObject.getInt("result"));
            return ocrTextPreClassifyResult;
        } catch (Exception e) {
            return null;
        }
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    /**
     * Always returns a JSONObject; a JSONException is only printed, not rethrown.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
