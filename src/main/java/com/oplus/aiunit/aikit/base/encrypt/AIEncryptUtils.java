/*
 * Routes request encryption, response decryption and file encryption through one static handler
 * chosen by initEncrypt. Until a handler is installed, each call passes data through unchanged:
 * JSON becomes a plain JSON body, response bodies are read as text and files are returned as
 * given.
 */
package com.oplus.aiunit.aikit.base.encrypt;

import android.content.Context;

import com.oplus.aiunit.aikit.base.utils.LogUtil;

import java.io.File;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AIEncryptUtils {

    private static final String TAG = "AIEncryptUtils";

    /**
     * Shared by every caller in the process; replaced only when initEncrypt sees a known type.
     */
    private static AIEncryptInterface mEncryptHandler;

    public static RequestBody encryptText(String json, Map<String, String> headers) {
        if (mEncryptHandler == null) {
            return RequestBody.create(json, AIEncryptInterface.MEDIA_TYPE_JSON);
        }
        return mEncryptHandler.encryptText(json, headers);
    }

    public static String decryptText(ResponseBody response) {
        if (mEncryptHandler == null) {
            try {
                return response.string();
            } catch (Exception e) {
                LogUtil.e(TAG, "decryptText exception = " + e.getMessage());
                e.printStackTrace();
            }
            // Reading the body failed; the error is logged and an empty string is returned instead
            // of throwing.
            return "";
        }
        return mEncryptHandler.decryptText(response);
    }

    public static String decryptText(String json) {
        if (mEncryptHandler == null) {
            return json;
        }
        return mEncryptHandler.decryptText(json);
    }

    public static void initEncrypt(EncryptConfig encryptRequestConfig) throws InterruptedException {
        if (encryptRequestConfig == null) {
            return;
        }
        String encryptType = encryptRequestConfig.getEncryptType();
        if ("kms".equals(encryptType)) {
            mEncryptHandler = new AIKmsEncryptHandler();
        } else if ("tee".equals(encryptType)) {
            mEncryptHandler = new AITeeEncryptHandler();
        } else if ("allawn".equals(encryptType)) {
            mEncryptHandler = new AIAllawnEncryptHandler();
        } else {
            // An unrecognized type, like a null config, leaves any earlier handler in place.
            return;
        }
        // The handler is installed before its own init runs, so if init throws, it stays
        // installed.
        mEncryptHandler.initEncrypt(encryptRequestConfig);
    }

    public static File encryptForFile(File file, Context context) {
        if (mEncryptHandler == null) {
            return file;
        }
        return mEncryptHandler.encryptForFile(file, context);
    }

}
