// Stand-in for the account SDK's logout listener.
package com.platform.usercenter.account.ams;

public interface ILogoutCallback {
    void onLogout();
}
