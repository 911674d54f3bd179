// Stand-in for the maker's AI unit SDK class ParamPackage: a keyed bag of request/result parameters.
package com.oplus.aiunit.core;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ParamPackage {
    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private Bundle detectorExtras;

    /** Extras the client detector attached when it connected (biz key and the like). */
    public Bundle getDetectorExtras() {
        return detectorExtras;
    }

    public void setDetectorExtras(Bundle extras) {
        detectorExtras = extras;
    }

    public void setParam(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public String getParamStr(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }

    public int getParamInt(String key) {
        Object value = params.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /** Callback objects (messengers, binders) travel under their key like any other value. */
    public Object getParamCallback(String key) {
        return params.get(key);
    }

    public boolean getParamBoolean(String key) {
        Object value = params.get(key);
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(String.valueOf(value));
    }

    // Short names some SDK callers use for setParam / getParam / getParamBoolean.
    public void n(String key, Object value) {
        setParam(key, value);
    }

    /** Copies every parameter of the other package into this one (short name some SDK callers use). */
    public void j(ParamPackage other) {
        if (other != null) {
            params.putAll(other.params);
        }
    }

    public Object d(String key) {
        return getParam(key);
    }

    public boolean c(String key) {
        return getParamBoolean(key);
    }

    public Set<String> keys() {
        return params.keySet();
    }
}
