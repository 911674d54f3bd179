/*
 * Builds a request signature and a signed URL. getHttpSign joins the secret and the sub-URL, then
 * the appId, once and timestamp pairs, merged into the query map when one is given. It adds the
 * body for POST and the secret again, then hashes the string with SHA-256 into lowercase hex.
 * getCompleteUrl signs with no query map, then appends the caller's query plus appId, once, signs
 * and timestamp as URL parameters in natural key order.
 */
package com.oplus.aiunit.aikit.base.http.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import okhttp3.HttpUrl;

public class SignUtils {
    private final static String TAG = "SignUtils";

    /**
     * 通过appId，appSecret生成http签名
     *
     * @param appId      访问app的ID
     * @param once       请求一次性随机数
     * @param timestamp  当前时间的时间戳，单位：毫秒
     * @param subUrl     子url
     * @param method     方法名
     * @param query      请求url中query参数
     * @param body       请求body
     * @param appSecret  访问app的密钥
     * @return 通过签名算法获得的字符串签名
     */
    public static String getHttpSign(String appId, String once, long timestamp, String subUrl, String method,
                                     TreeMap<String, String> query, String body, String appSecret) {
        StringBuilder signInfo = new StringBuilder();
        signInfo.append(appSecret);
        signInfo.append(subUrl);
        // 组装query参数
        if (query != null && !query.isEmpty()) {
            // These puts write into the caller's map, so it still holds appId, once and timestamp
            // after the call.
            query.put("appId", appId);
            query.put("once", once);
            query.put("timestamp", String.valueOf(timestamp));
            TreeMap<String, String> signQueryMap = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(final String str1, final String str2) {
                    // 只按首字母比较排序
                    return str1.substring(0, 1).compareTo(str2.substring(0, 1));
                }
            });
            signQueryMap.putAll(query);
            for (Map.Entry<String, String> entry : signQueryMap.entrySet()) {
                signInfo.append(entry.getKey());
                signInfo.append(entry.getValue());
            }
        } else {
            // 无query参数时直接拼接appId、once、timestamp
            signInfo.append("appId");
            signInfo.append(appId);
            signInfo.append("once");
            signInfo.append(once);
            signInfo.append("timestamp");
            signInfo.append(timestamp);
        }
        // POST请求拼接body参数
        if (method.equals("POST")) {
            signInfo.append(body);
        }
        // 运行签名算法
        String responseSign = "";
        try {
            responseSign = signInfo.append(appSecret).toString();
            responseSign = sha256Encrypt(responseSign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseSign;
    }

    public static String sha256Encrypt(String str) {
        try {
            // 获取SHA-256算法的摘要类实例
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // 对输入字符串进行哈希
            byte[] hashBytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));

            // 将哈希数组转换为十六进制字符串
            StringBuilder hexString = new StringBuilder();
            for (byte b : hashBytes) {
                // Masking with 0xff maps a byte to 0..255; for example, -1 becomes "ff", and 10
                // becomes "a", padded to "0a".
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) {
                    hexString.append('0');
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Cannot find SHA-256 algorithm", e);
        }
    }

    /**
     * 拼接实际请求地址：签名后的query参数需要作为param拼接到url后面
     *
     * @param timestamp 当前时间的时间戳，单位：毫秒
     * @param once      请求一次性随机数
     * @param subUrl    子url,拼接到url后面的参数一般以“/”开头
     * @param appId     访问app的ID
     * @param appSecret 访问app的密钥
     * @return 含有http签名的完整url请求地址
     */
    public static String getCompleteUrl(long timestamp, String once, String rootUrl, String subUrl, String method,
                                        TreeMap<String, String> query, String body, String appId, String appSecret) {

        //  生成签名
        String responseSign = getHttpSign(appId, once, timestamp, subUrl, method, null, body, appSecret);
        String completeUrl = "";
        // An empty signature yields an empty URL.
        if (!responseSign.isEmpty()) {
            //  query参数排序，保证按ascii码指定顺序排序
            TreeMap<String, String> queryMap = null;
            if (query != null && !query.isEmpty()) {
                // The key order here uses whole keys, unlike the first-letter order in
                // getHttpSign. The fixed keys put afterwards overwrite caller entries with the
                // same names, and the caller's map itself is not changed.
                queryMap = new TreeMap<>(Comparator.naturalOrder());
                queryMap.putAll(query);
            } else {
                queryMap = new TreeMap<>();
            }
            queryMap.put("appId", appId);
            queryMap.put("once", once);
            queryMap.put("signs", responseSign);
            queryMap.put("timestamp", String.valueOf(timestamp));
            HttpUrl parsed = HttpUrl.parse(rootUrl + subUrl);
            // HttpUrl.parse returns null for an unparseable rootUrl + subUrl, and requireNonNull
            // then throws NullPointerException.
            HttpUrl.Builder urlBuilder = Objects.requireNonNull(parsed).newBuilder();
            for (Map.Entry<String, String> entry : queryMap.entrySet()) {
                // addQueryParameter percent-encodes each key and value.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            HttpUrl httpUrl = urlBuilder.build();
            completeUrl = httpUrl.toString();
        }
        return completeUrl;
    }
}
