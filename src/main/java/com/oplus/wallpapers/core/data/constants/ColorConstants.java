/*
 * Collects string keys and XML names for color resources, with two parallel key families that
 * differ only by the prefix "coui" or "NXcolor". The public constants name XML elements,
 * attributes and the encoding. The private arrays hold color names and the name pieces for state,
 * index and attribute keys. Only the coui single-color keys are exposed, through the getter.
 */
package com.oplus.wallpapers.core.data.constants;

public final class ColorConstants {
    public static final int COLOR_TYPE_INDEX_MAX = 5;
    public static final String COUI_TAG = "coui";
    public static final String CUSTOM_TAG = "Single";
    public static final ColorConstants INSTANCE = new ColorConstants();
    /**
     * Position of "LightNormal" in STATE_SUFFIXES and in both single-key arrays: STATE_SUFFIXES[2]
     * is "LightNormal".
     */
    public static final int LIGHT_NORMAL_INDEX = 2;
    public static final String NX_TAG = "NXcolor";
    public static final String TAG_NAME_CHILD = "child";
    public static final String TAG_NAME_COLOR = "color";
    public static final String TAG_NAME_GROUP = "group";
    public static final String TAG_NAME_INDEX = "index";
    public static final String TAG_NAME_RESOURCES = "resources";
    public static final String XML_ATTR_ID = "id";
    public static final String XML_ATTR_NAME = "name";
    public static final String XML_ENCODE_UTF8 = "UTF-8";
    /**
     * Both arrays hold six entries that match by index. Each key is a tag, then CUSTOM_TAG, then
     * INDEX_SUFFIXES[1], then the STATE_SUFFIXES entry at the same position, for example "coui" +
     * "Single" + "First" + "Normal".
     */
    private static final String[] COUI_SINGLE_KEYS = {"couiSingleFirstNormal", "couiSingleFirstPressed", "couiSingleFirstLightNormal", "couiSingleFirstLightPressed", "couiSingleFirstTextHighLight", "couiSingleFirstBarDisabledColor"};
    private static final String[] NX_SINGLE_KEYS = {"NXcolorSingleFirstNormal", "NXcolorSingleFirstPressed", "NXcolorSingleFirstLightNormal", "NXcolorSingleFirstLightPressed", "NXcolorSingleFirstTextHighLight", "NXcolorSingleFirstBarDisabledColor"};
    /**
     * The two name arrays align entry for entry, with five colors each, which equals
     * COLOR_TYPE_INDEX_MAX.
     */
    private static final String[] COLOR_NAMES = {"Green", "Red", "Yellow", "Blue", "Orange"};
    private static final String[] COLOR_NAMES_LOWER = {"green", "red", "yellow", "blue", "orange"};
    private static final String[] INDEX_SUFFIXES = {"TintControl", "First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh", "Eighth", "Ninth"};
    private static final String[] STATE_SUFFIXES = {"Normal", "Pressed", "LightNormal", "LightPressed", "TextHighLight", "BarDisabledColor"};
    private static final String[] ATTR_SUFFIXES = {"TintControlNormal", "TintControlPressed", "TintLightNormal", "TintLightPressed", "Highlight", "BarDisabledColor", "InnerCircleDisabledColor"};
    /**
     * Both prefix arrays have seven entries, one per ATTR_SUFFIXES entry at the same index.
     */
    private static final String[] TAG_PREFIXES = {"coui", "coui", "coui", "coui", "couiText", "switchChecked", "switchChecked"};
    private static final String[] NX_TAG_PREFIXES = {"NXcolor", "NXcolor", "NXcolor", "NXcolor", "NXcolorText", "NX", "NX"};

    private ColorConstants() {
    }

    /**
     * Hands out the shared array itself rather than a copy, so callers must treat it as read-only.
     */
    public final String[] getCouiSingleKeys() {
        return COUI_SINGLE_KEYS;
    }
}
