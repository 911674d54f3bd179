/*
 * Creates a StringBuilder preloaded with str; null appends the text null.
 */
package com.calnotec;

public final class StringBuilders {

    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }
}
