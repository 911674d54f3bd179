/*
 * Appends str to the given builder, mutating it, then logs its whole content at info level.
 */
package com.calnotec;

import com.platform.usercenter.common.util.AcLogUtil;

public final class StringLogger {

    public static void appendAndLog(StringBuilder sb, String str, String tag) {
        sb.append(str);
        AcLogUtil.i(tag, sb.toString());
    }
}
