// Stand-in for the maker's system wrapper class com.oplus.wrapper.os.Trace: app trace sections through android.os.Trace.
package com.oplus.wrapper.os;

public class Trace {
    public static void traceBegin(long traceTag, String methodName) {
        // Ignores traceTag, unlike platform traceBegin.
        android.os.Trace.beginSection(methodName);
    }

    public static void traceEnd(long traceTag) {
        android.os.Trace.endSection();
    }
}
