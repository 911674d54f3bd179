// Stand-in for the maker's AI kit class AITeeEncryptHandler (encryption with a key held in the device's TEE): AES-GCM with a key made in this process; cipher text travels as Base64(iv + cipher).
package com.oplus.aiunit.aikit.base.encrypt;

import android.content.Context;

import com.oplus.aiunit.aikit.base.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AITeeEncryptHandler implements AIEncryptInterface {
    private static final String TAG = "AITeeEncrypt";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_SIZE = 12;
    private static final int TAG_BITS = 128;
    private static SecretKey sKey;

    @Override
    public void initEncrypt(EncryptConfig encryptRequestConfig) {
        synchronized (AITeeEncryptHandler.class) {
            if (sKey != null) {
                return;
            }
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                sKey = generator.generateKey();
            } catch (GeneralSecurityException e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    private static byte[] encrypt(byte[] plain) throws GeneralSecurityException {
        byte[] iv = new byte[IV_SIZE];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, sKey, new GCMParameterSpec(TAG_BITS, iv));
        byte[] body = cipher.doFinal(plain);
        byte[] out = Arrays.copyOf(iv, IV_SIZE + body.length);
        System.arraycopy(body, 0, out, IV_SIZE, body.length);
        return out;
    }

    private static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, sKey, new GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE));
        return cipher.doFinal(data, IV_SIZE, data.length - IV_SIZE);
    }

    /** The headers are sent as they are; only the body is encrypted. Null when no key was made. */
    @Override
    public RequestBody encryptText(String json, Map<String, String> headers) {
        if (sKey == null || json == null) {
            return null;
        }
        try {
            String text = Base64.getEncoder().encodeToString(encrypt(json.getBytes(StandardCharsets.UTF_8)));
            return RequestBody.create(text, MEDIA_TYPE_JSON);
        } catch (GeneralSecurityException e) {
            LogUtil.e(TAG, e);
            return null;
        }
    }

    @Override
    public String decryptText(ResponseBody responseBody) {
        if (responseBody == null) {
            return "";
        }
        try {
            return decryptText(responseBody.string());
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return "";
        }
    }

    /** "" when the text is not Base64(iv + cipher) of this key. */
    @Override
    public String decryptText(String json) {
        if (sKey == null || json == null) {
            return "";
        }
        try {
            return new String(decrypt(Base64.getDecoder().decode(json)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.e(TAG, e);
            return "";
        }
    }

    /** Writes the encrypted file next to the input as "name.enc"; the input itself when it can't. */
    @Override
    public File encryptForFile(File file, Context context) {
        if (sKey == null || file == null || !file.isFile()) {
            return file;
        }
        File out = new File(file.getParentFile(), file.getName() + ".enc");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(encrypt(Files.readAllBytes(file.toPath())));
            return out;
        } catch (IOException | GeneralSecurityException e) {
            LogUtil.e(TAG, e);
            return file;
        }
    }
}
