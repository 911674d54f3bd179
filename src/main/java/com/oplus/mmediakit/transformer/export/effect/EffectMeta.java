/*
 * Shared sentinel values marking numeric and string effect metadata as unset.
 */
package com.oplus.mmediakit.transformer.export.effect;

public interface EffectMeta {
    long DIGIT_UNSET = 0L;
    String STRING_CONTENT_UNSET = "";
}
