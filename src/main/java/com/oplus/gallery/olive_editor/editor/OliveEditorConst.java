/*
 * Bit flags for Olive editor operations. Each is a distinct power of two, so they combine with OR,
 * e.g. TRANSFORM | FILTER = 0x5.
 */
package com.oplus.gallery.olive_editor.editor;

public final class OliveEditorConst {

    public static final OliveEditorConst INSTANCE = new OliveEditorConst();

    // Olive editor operation flags
    public static final int FLAG_OLIVE_EDITOR_TRANSFORM = 0x1;
    public static final int FLAG_OLIVE_EDITOR_ADJUST = 0x2;
    public static final int FLAG_OLIVE_EDITOR_FILTER = 0x4;

    private OliveEditorConst() {
    }

}
