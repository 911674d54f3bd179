// Stand-in for the maker's statistics SDK map helper (e.a = map to JSON text).
package com.oplus.statistics.util;

import org.json.JSONObject;

import java.util.Map;

public final class e {
    private e() {
    }

    public static String a(Map<String, String> map) {
        return map == null ? "" : new JSONObject(map).toString();
    }
}
