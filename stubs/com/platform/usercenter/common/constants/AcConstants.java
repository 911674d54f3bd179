// Stand-in for the account SDK's constants: the account app's package and its logout broadcast.
package com.platform.usercenter.common.constants;

import com.platform.usercenter.tools.algorithm.XORUtils;

public final class AcConstants {
    public static final String PACKAGE_NAME_OPS_ACCOUNT = "com.platform.usercenter";
    public static final String ACTION_USERCENTER_ACCOUNT_LOGOUT = "com.platform.usercenter.ACTION_ACCOUNT_LOGOUT";

    private AcConstants() {
    }

    /** The logout action as the account app sends it in XOR-8 form. */
    public static String getProviderUsercenterAccountLogoutXor8() {
        return XORUtils.encrypt(ACTION_USERCENTER_ACCOUNT_LOGOUT, 8);
    }
}
