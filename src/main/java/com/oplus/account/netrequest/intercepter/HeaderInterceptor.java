/*
 * Adds device, system, app, locale and signing headers to every request, with no ignore check,
 * then passes the request on. The signature is an HMAC-SHA1 keyed by secretKey. It is computed
 * over a sorted query-style string built from the body's MD5, the request time and the algorithm
 * name, with signKey appended. signKey, secretKey and overseasClient are static, so one setter
 * call applies to every instance and must happen before requests are made. X-Envelope-Version
 * comes from the AcNeedEncrypt version, or V1 when the annotation is absent.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AnnotationUtils;
import com.oplus.account.netrequest.utils.DeviceInfoUtils;
import com.oplus.account.netrequest.utils.Md5Utils;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class HeaderInterceptor extends BaseInterceptor {
     private Context context;
    /**
     * Sent as both X-Sign-Key and X-App-AcAppKey, and also appended to the signed string.
     */
    private static String signKey;
    /**
     * Used only as the HMAC key; it is never put in a header.
     */
    private static String secretKey;
    private static boolean overseasClient = false;
    private static final String TAG = "AcIntercept.AcHeader";
    public static final String SIGN_ALGORITHM = "HMAC1_SK";

    public HeaderInterceptor(Context context) {
        this.context = context;
    }

    /**
     * The body is written into a buffer so that its bytes at this point can be hashed. A null
     * body, a write failure or missing bytes all give "", which is still signed as "requestBody=".
     */
    private static String calculateBodyMd5(RequestBody body) {
        byte[] bytes = null;
        if (null != body) {
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                bytes = buffer.a().L();
                buffer.close();
            } catch (IOException e) {
                Log.e(TAG, "calculateBodyMd5 Exception " + e.getMessage());
            }
        }

        if (bytes != null) {
            String md5 = Md5Utils.getMd5(bytes);
            Log.i(TAG, "calculate  bytes.length:" + bytes.length + ", md5:" + md5);
            return md5;
        }
        Log.e(TAG, "calculateBodyMd5 readByteArray empty");
        return "";
    }

    private String getEnvelopeVersion(Request request) {
        String version = "V1";
        AcNeedEncrypt accNeedEncrypt = AnnotationUtils.getAnnotation(request, AcNeedEncrypt.class);
        if (accNeedEncrypt != null) {
            version = accNeedEncrypt.version();
        }
        return version;
    }

    public static String sign(Request content, String signAlgorithm, String requestTime) {
        // TreeMap sorts keys alphabetically, so the pairs always come out as requestBody,
        // requestTime, signAlgorithm. For example, MD5 m, time T and HMAC1_SK give
        // "requestBody=m&requestTime=T&signAlgorithm=HMAC1_SK". Values are not URL-encoded.
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("signAlgorithm", signAlgorithm);
        treeMap.put("requestBody", calculateBodyMd5(content.body()));
        treeMap.put("requestTime", requestTime);
        String encryptString = treeMap.entrySet()
                .stream()
                .filter(entry -> isNotNullEntry(entry))
                .map(entry -> toQueryPair(entry)).collect(Collectors.joining("&"));
        // The comparison ignores case. With HMAC1_SK, signKey is appended directly with no
        // separator, e.g. "...&signAlgorithm=HMAC1_SK" + signKey; any other algorithm name signs
        // the pairs alone.
        if (SIGN_ALGORITHM.equalsIgnoreCase(signAlgorithm)) {
            encryptString = encryptString + signKey;
        }

        return hmacSha1Encrypt(encryptString, secretKey);
    }

    /**
     * Any failure, including an unset secretKey whose getBytes call throws, is caught and returns
     * "". X-Sign is then empty instead of the request failing.
     */
    private static String hmacSha1Encrypt(String encryptText, String encryptKey) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(encryptKey.getBytes(StandardCharsets.UTF_8),
                    "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] signature = mac.doFinal(encryptText.getBytes(StandardCharsets.UTF_8));
            // The result is the Base64 form of the 20-byte SHA-1 MAC, with no line breaks.
            return Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "hmacSHA1Encrypt Exception " + e.getMessage());
            return "";
        }
    }

    private static boolean isNotNullEntry(Map.Entry<String, String> entry) {
        return entry.getValue() != null;
    }

    private static String toQueryPair(Map.Entry<String, String> entry) {
        return entry.getKey() + "=" + entry.getValue();
    }

    public static void setSignKey(String signKey) {
        HeaderInterceptor.signKey = signKey;
    }

    public static void setSecretKey(String secretKey) {
        HeaderInterceptor.secretKey = secretKey;
    }

    public static void setOverseasClient(boolean isOverseasClient) {
        overseasClient = isOverseasClient;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends, so a header already present on the request gets a second value
        // instead of being replaced.
        Request.Builder headerBuilder = request.newBuilder();
        // Free-text values such as model and brand are URL-encoded as UTF-8, so spaces and
        // non-ASCII characters can go into a header. The "" + prefix turns a null value into
        // "null" before encoding.
        headerBuilder.addHeader("X-Device-Model", URLEncoder.encode("" + DeviceInfoUtils.getModel(), StandardCharsets.UTF_8.name()));
        headerBuilder.addHeader("X-Device-HT", "" + DeviceInfoUtils.getScreenHeight(context));
        headerBuilder.addHeader("X-Device-WD", "" + DeviceInfoUtils.getScreenWidth(context));
        headerBuilder.addHeader("X-Device-Brand", URLEncoder.encode("" + DeviceInfoUtils.getBrand(), StandardCharsets.UTF_8.name()));
        headerBuilder.addHeader("X-Device-HardwareType", URLEncoder.encode("" + DeviceInfoUtils.getHardwareType(context), StandardCharsets.UTF_8.name()));
        headerBuilder.addHeader("X-Device-LSD", "" + DeviceInfoUtils.getLsd(context));

        // These values are added exactly as returned, with no "" + prefix and no encoding.
        headerBuilder.addHeader("X-Context-Country", DeviceInfoUtils.getCountry());
        headerBuilder.addHeader("X-Context-TimeZone", DeviceInfoUtils.getTimeZone());
        headerBuilder.addHeader("X-Context-MaskRegion", DeviceInfoUtils.getMaskRegion());
        headerBuilder.addHeader("X-Context-Locale", DeviceInfoUtils.getLocale());

        headerBuilder.addHeader("X-Sys-RomVersion", URLEncoder.encode("" + DeviceInfoUtils.getRomVersion(), StandardCharsets.UTF_8.name()));
        headerBuilder.addHeader("X-Sys-OsVersion", DeviceInfoUtils.getOsVersion());
        headerBuilder.addHeader("X-Sys-AndroidVersion", DeviceInfoUtils.getAndroidVersion());
        headerBuilder.addHeader("X-Sys-OsVersionCode", "" + DeviceInfoUtils.getOsVersionCode());
        headerBuilder.addHeader("X-Sys-OsBuildTime", "" + DeviceInfoUtils.getOsBuildTime());
        headerBuilder.addHeader("X-Sys-RpName", URLEncoder.encode("" + DeviceInfoUtils.getRpName(), StandardCharsets.UTF_8.name()));
        headerBuilder.addHeader("X-Sys-Rotaver", URLEncoder.encode("" + DeviceInfoUtils.getRotaVersion(), StandardCharsets.UTF_8.name()));

        headerBuilder.addHeader("X-App-AcPackage", "" + DeviceInfoUtils.getAcPackage(context));
        headerBuilder.addHeader("X-App-AcVersion", "" + DeviceInfoUtils.getAcVersion(context));
        headerBuilder.addHeader("X-App-OverseaClient", "" + overseasClient);

        headerBuilder.addHeader("X-App-HostPackage", DeviceInfoUtils.getHostPackage(context));
        headerBuilder.addHeader("X-App-HostVersion", DeviceInfoUtils.getHostVersion(context));
        headerBuilder.addHeader("X-App-FoldMode", DeviceInfoUtils.getFoldMode(context));


        headerBuilder.addHeader("X-Safety-DeviceName", URLEncoder.encode("" + DeviceInfoUtils.getDeviceName(context), StandardCharsets.UTF_8.name()));
        headerBuilder.addHeader("X-Safety-MarketName", URLEncoder.encode("" + DeviceInfoUtils.getMarketName(), StandardCharsets.UTF_8.name()));

        headerBuilder.addHeader("X-Envelope-Version", getEnvelopeVersion(request));

        headerBuilder.addHeader("X-Sign-Key", HeaderInterceptor.signKey);
        headerBuilder.addHeader("X-App-AcAppKey", HeaderInterceptor.signKey);
        headerBuilder.addHeader("X-Sign-Algorithm", SIGN_ALGORITHM);
        // The same requestTime goes into both X-RequestTime and the signed string, so the two
        // always agree.
        long requestTime = System.currentTimeMillis();
        headerBuilder.addHeader("X-RequestTime", "" + requestTime);
        // The signature covers the body of the request as this interceptor receives it. None of
        // the headers added above are part of it.
        headerBuilder.addHeader("X-Sign", "" + sign(request, SIGN_ALGORITHM, requestTime + ""));
        headerBuilder.addHeader("X-LanguageTag", "" + DeviceInfoUtils.getLanguageTag());
        headerBuilder.addHeader("Accept-Language", "" + DeviceInfoUtils.getAcceptLanguage(context, overseasClient));
        return chain.proceed(headerBuilder.build());
    }
}
