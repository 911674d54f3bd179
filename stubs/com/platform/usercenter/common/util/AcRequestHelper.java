// Stand-in for the account SDK's stored-account helper: on logout it drops the signed-in account of the sign-in stand-in.
package com.platform.usercenter.common.util;

import android.content.Context;
import com.platform.usercenter.account.ams.AcAccountManager;

public final class AcRequestHelper {
    private AcRequestHelper() {
    }

    public static void clearLogoutData(Context context) {
        AcAccountManager.signOut();
    }
}
