/*
 * Integer result codes for the Olive editor's set-cover and set-video operations. They are held as
 * constants on a holder that cannot be instantiated and exposes one shared instance.
 */
package com.oplus.gallery.olive_editor;

public final class EditorStatusCode {

    public static final EditorStatusCode INSTANCE = new EditorStatusCode();

    /**
     * Cover codes and video codes reuse the same numbers: 0 and 1 appear in both sets, while 3 and
     * 4 mean different things in each. A code is only meaningful next to the operation that
     * returned it.
     */
    public static final int SET_COVER_SUCCEED = 0;
    public static final int SET_COVER_PARSE_SECTION_ERROR = 1;
    public static final int SET_COVER_ERROR = 3;
    public static final int SET_COVER_NOT_OLIVE_FILE = 4;
    public static final int SET_COVER_SAME_FILE = 5;
    public static final int SET_COVER_FILE_NOT_CONTAIN_COVER = 6;
    public static final int RESTORE_COVER_ALREADY_ORIGINAL_COVER = 7;

    public static final int SET_VIDEO_SUCCEED = 0;
    public static final int SET_VIDEO_PARSE_SECTION_ERROR = 1;
    public static final int SET_VIDEO_FILE_NOT_EXIST_ERROR = 2;
    public static final int SET_VIDEO_WRITE_XMP_DATA_ERROR = 3;
    public static final int SET_VIDEO_WRITE_MPF_DATA_ERROR = 4;
    public static final int SET_VIDEO_ADD_VIDEO_DATA_ERROR = 5;
    public static final int SET_VIDEO_ALREADY_OLIVE_FILE = 6;

    /**
     * FILE_NOT_EXIST takes 7, the same value as RESTORE_COVER_ALREADY_ORIGINAL_COVER.
     */
    public static final int FILE_NOT_EXIST = 7;
    public static final int SET_VIDEO_TOO_LARGE = 8;

    private EditorStatusCode() {
    }

}
