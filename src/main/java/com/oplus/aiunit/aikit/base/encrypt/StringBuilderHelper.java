/*
 * Creates a StringBuilder that already holds the given content.
 */
package com.oplus.aiunit.aikit.base.encrypt;

public final class StringBuilderHelper {
    public static StringBuilder createBuilder(String content) {
        return new StringBuilder().append(content);
    }
}
