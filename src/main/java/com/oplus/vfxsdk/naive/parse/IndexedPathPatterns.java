/*
 * Holds one shared regex for dotted paths with a bracketed index segment: "a.b.[3].c" captures
 * "a.b", "3" and "c".
 */
package com.oplus.vfxsdk.naive.parse;

import kotlin.text.Regex;

public abstract class IndexedPathPatterns {

    @org.jetbrains.annotations.NotNull
    private static final Regex pattern = new Regex("^(.+)\\.\\[(\\d+)\\]\\.([^.]*)$");

    @org.jetbrains.annotations.NotNull
    public static final Regex getPattern() {
        return pattern;
    }
}
