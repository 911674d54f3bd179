// Stand-in for the account SDK's signed request base: stamps the request time and signs its fields with MD5.
package com.platform.usercenter.common.bean;

public class AcBaseRequestBean {
    protected long timestamp;
    protected String sign;

    protected void signMethod() {
        timestamp = System.currentTimeMillis();
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest((toString() + timestamp).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            sign = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
