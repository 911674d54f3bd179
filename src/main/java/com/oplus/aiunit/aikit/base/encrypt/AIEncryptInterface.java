/*
 * Contract for an encryption handler that encrypts request bodies and files and decrypts
 * responses, set up once through initEncrypt.
 */
package com.oplus.aiunit.aikit.base.encrypt;

import android.content.Context;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface AIEncryptInterface {
    /**
     * As an interface field it is implicitly static and final; AIEncryptUtils also uses it for
     * unencrypted bodies.
     */
    MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    RequestBody encryptText(String json, Map<String, String> headers);

    String decryptText(ResponseBody responseBody);

    String decryptText(String json);

    void initEncrypt(EncryptConfig encryptRequestConfig) throws InterruptedException;

    File encryptForFile(File file, Context context);
}
