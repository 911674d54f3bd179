/*
 * Named message with optional values; @Keep keeps the class from being removed or renamed when
 * code is shrunk.
 */
package com.oplus.vfxsdk.naive.coe.engine;

import androidx.annotation.Keep;

@Keep
public class Message {
    private String name;
    private Object[] values;

    public Message(String name, Object... values) {
        this.name = name;
        this.values = values;
    }

    /**
     * This constructor leaves values null.
     */
    public Message(String name) {
        this.name = name;
    }
}
