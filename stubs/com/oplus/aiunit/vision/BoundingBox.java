// Stand-in for the maker's AI unit vision SDK class BoundingBox: a rectangle in a detection result, with its JSON form.
package com.oplus.aiunit.vision;

import org.json.JSONException;
import org.json.JSONObject;

public class BoundingBox {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public BoundingBox() {
    }

    public BoundingBox(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("left", left);
        obj.put("top", top);
        obj.put("right", right);
        obj.put("bottom", bottom);
        return obj;
    }

    public static BoundingBox fromJson(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return new BoundingBox((float) obj.getDouble("left"), (float) obj.getDouble("top"),
                (float) obj.getDouble("right"), (float) obj.getDouble("bottom"));
    }
}
