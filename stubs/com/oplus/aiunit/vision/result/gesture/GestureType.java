// Stand-in for the maker's AI unit vision SDK enum GestureType: the hand gesture a detection names, by its numeric label.
package com.oplus.aiunit.vision.result.gesture;

public enum GestureType {
    UNKNOWN(0), FIST(1), PALM(2), OK(3), THUMB_UP(4), VICTORY(5), POINT(6);

    private final int value;

    GestureType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type with the given label; UNKNOWN for any other number. */
    public static GestureType find(int value) {
        for (GestureType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
