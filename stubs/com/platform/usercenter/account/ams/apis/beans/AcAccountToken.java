// Stand-in for the account SDK's token of a signed-in account.
package com.platform.usercenter.account.ams.apis.beans;

public class AcAccountToken {
    private final String ssoid;
    private final String country;
    private final String accessToken;

    public AcAccountToken(String ssoid, String country, String accessToken) {
        this.ssoid = ssoid;
        this.country = country;
        this.accessToken = accessToken;
    }

    public String getSsoid() {
        return ssoid;
    }

    public String getCountry() {
        return country;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
