/*
 * Request with only the base fields, signed at construction.
 */
package com.platform.account.net.netrequest.bean;

import androidx.annotation.Keep;

@Keep
public class DynamicHostRequest extends BaseRequest {

    /**
     * Runs after BaseRequest's constructor, so bizk and timestamp are set before signing.
     */
    public DynamicHostRequest() {
        super.sign(this);
    }

    @Override
    public String toString() {
        return "DynamicHostRequest{" +
                "bizk='" + super.getBizk() + '\'' +
                ", timestamp=" + super.getTimestamp() +
                ", sign='" + super.getSign() + '\'' +
                '}';
    }
}
