// Stand-in for the account SDK's sign-in states.
package com.platform.usercenter.common.constants;

public enum AccountLoginStatus {
    LOGIN,
    LOGOUT
}
