// Stand-in for the account SDK's account info of a signed-in account.
package com.platform.usercenter.account.ams.ipc;

public class AcAccountInfo {
    private final String ssoid;
    private final String country;

    public AcAccountInfo(String ssoid, String country) {
        this.ssoid = ssoid;
        this.country = country;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getCountry() {
        return country;
    }
}
