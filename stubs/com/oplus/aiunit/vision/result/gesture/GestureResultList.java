// Stand-in for the maker's AI unit vision SDK class GestureResultList: the hands found in one frame, read from the service's JSON.
package com.oplus.aiunit.vision.result.gesture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GestureResultList {
    public List<GestureResult> handList = new ArrayList<>();

    public List<GestureResult> getHandList() {
        return handList;
    }

    /** {"handList":[...]}; null when the JSON can't be read. */
    public static GestureResultList fromJson(String jsonStr) {
        GestureResultList result = new GestureResultList();
        try {
            JSONArray array = new JSONObject(jsonStr).optJSONArray("handList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.handList.add(GestureResult.fromJson(array.getString(i)));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
