/*
 * Encrypts and decrypts text, HTTP bodies and files through a ServiceBasedKMS engine built from a
 * public key. initEncrypt must run first. It creates the service and stores cipher material in
 * static fields shared by every instance, so re-initializing any instance changes all of them.
 * Encryption paths pass the stored material with the last flag false, while decryption paths pass
 * null and true. Each path wraps its input in a stream, lets newEngineTransCipher transform it,
 * and copies the output in BLOCK_SIZE chunks to a byte buffer, a content URI or a cache file.
 * Caught failures are logged and become an empty string, empty body, false or null instead of an
 * exception.
 */
package com.oplus.aiunit.aikit.base.encrypt;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.andes.crypto.engine.EngineTransCipher;
import com.andes.crypto.entity.ConfigureEntity;
import com.andes.crypto.exception.AuthException;
import com.andes.crypto.scheme.ServiceBasedKMS;
import com.oplus.aiunit.aikit.base.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class AIKmsEncryptHandler implements AIEncryptInterface {
    private static final String TAG = "AndesCryptKit-Kms";
    /**
     * Set only by initEncrypt and null until it succeeds; each later encryption call passes it
     * back to the engine.
     */
    private static byte[] mCipherMaterial = null;
    /**
     * Built by initEncrypt, and every cipher in this class comes from it, so initEncrypt must
     * succeed before any other method is used.
     */
    private static ServiceBasedKMS mTEEServiceAndesCryptKit = null;
    /**
     * Chunk size for every copy loop; for example, a 10,000-byte output may arrive as reads of
     * 4096, 4096 and 1808 bytes.
     */
    private static final int BLOCK_SIZE = 4096;

    @Override
    public String decryptText(String cipher) {
        LogUtil.d(TAG, "osec decrypt start: text :" + cipher);
        // A null input and a failed decryption both return an empty string, so callers cannot tell
        // them apart by the result.
        if (cipher == null) {
            LogUtil.e(TAG, "AndesCryptKit decryptText failed  text null");
            return "";
        }
        String result = "";
        try {
            LogUtil.d(TAG, "osec decrypt start: len(cipher) = " + cipher.length());
            // The input must be standard Base64 text, as produced by encryptBase64; invalid
            // characters make the decoder throw, and the catch then returns the empty result.
            byte[] data = Base64.getDecoder().decode(cipher.getBytes(StandardCharsets.UTF_8));
            long currentTimeMillis = System.currentTimeMillis();
            ByteArrayInputStream cipherBis = new ByteArrayInputStream(data);
            // Decryption passes null material and true, while the encrypt paths pass the stored
            // material and false.
            EngineTransCipher trCipher =
                    mTEEServiceAndesCryptKit.newEngineTransCipher(
                            Cipher.DECRYPT_MODE, null, cipherBis, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BLOCK_SIZE];
            int offset;
            // read returns -1 only at the end of the stream, and each pass writes just the count
            // returned, so a short final chunk adds no stray bytes.
            while ((offset = trCipher.read(buffer)) != -1) {
                bos.write(buffer, 0, offset);
            }
            bos.close();
            trCipher.close();
            byte[] output = bos.toByteArray();
            // The plaintext is read as UTF-8, the same charset the encrypt methods use to turn
            // text into bytes.
            result = new String(output, StandardCharsets.UTF_8);
            LogUtil.d(TAG, "osec decrypt success: "
                    + (System.currentTimeMillis() - currentTimeMillis) +
                    "ms, len(result) = " + result.length());

        } catch (Exception exception) {
            // Any exception, including one from an uninitialized service, leaves result as the
            // empty string set above.
            LogUtil.e(TAG, new StringBuilder()
                    .append("osec decrypt get exception = ")
                    .append(exception.getMessage()).toString());

        }
        return result;
    }

    @Override
    public void initEncrypt(EncryptConfig config) {
        // A config built with the four-argument constructor has an empty key, so this call leaves
        // the current service untouched.
        initEncrypt(config.getPublickKey());
    }

    private void initEncrypt(String publickKey) {
        // Returns before either static field is touched, so an earlier initialization stays in
        // effect.
        if (publickKey.isEmpty()) {
            LogUtil.i(TAG, "initEncrypt publicKey null");
            return;
        }
        try {
            // Cleared first so the empty-input encryption below runs without material, and so a
            // failed init does not keep material from an older key.
            mCipherMaterial = null;
            mTEEServiceAndesCryptKit = new ServiceBasedKMS(ConfigureEntity.newBuilder()
                    .setPublicKey(publickKey).build());

            LogUtil.d(TAG, "AITool.resultKey() = " + publickKey.length());
            LogUtil.d(TAG, "mTEEServiceAndesCryptKit = " + mTEEServiceAndesCryptKit);
            // Encrypt empty input once to obtain the cipher material reused by later encryptions
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                    "".getBytes(StandardCharsets.UTF_8));
            EngineTransCipher engineTransCipher =
                    mTEEServiceAndesCryptKit.newEngineTransCipher(
                            Cipher.ENCRYPT_MODE,
                            mCipherMaterial,
                            inputStream,
                            false);
            // On this return, and on the one below, the new service is kept but mCipherMaterial
            // stays null, so later encryptions pass null material.
            if (engineTransCipher == null) {
                LogUtil.e(TAG, "osec newEngineTransCipher null");
                return;
            }
            mCipherMaterial = engineTransCipher.getCipherMaterial();
            if (mCipherMaterial == null) {
                LogUtil.d(TAG, "osec getCipherMaterial null");
                return;
            }
        } catch (AuthException e) {
            // Failures are only logged, and the void method gives callers no sign that
            // initialization failed.
            e.printStackTrace();
            LogUtil.e(TAG, new StringBuilder()
                    .append("init AndesCryptKit failed ").append(e.toString()).toString());

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, new StringBuilder()
                    .append("init AndesCryptKit failed ").append(e.toString()).toString());

        }
    }

    @Override
    public String decryptText(ResponseBody responseBody) {
        // A null body returns an empty string, the same value a decryption failure yields.
        if (responseBody == null) {
            LogUtil.e(TAG, "AndesCryptKit decryptText failed  responseBody null");
            return "";
        }
        byte[] data;
        String result = "";
        try {
            // The whole body is buffered in memory before decryption starts.
            data = responseBody.bytes();
            LogUtil.d(TAG, "osec decrypt start: len(cipher) = " + data.length);
            long currentTimeMillis = System.currentTimeMillis();
            ByteArrayInputStream cipherBis = new ByteArrayInputStream(data);
            EngineTransCipher trCipher =
                    mTEEServiceAndesCryptKit.newEngineTransCipher(
                            Cipher.DECRYPT_MODE, null, cipherBis, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[BLOCK_SIZE];
            int offset;
            while ((offset = trCipher.read(buffer)) != -1) {
                bos.write(buffer, 0, offset);
            }
            bos.close();
            trCipher.close();
            byte[] output = bos.toByteArray();
            result = new String(output, StandardCharsets.UTF_8);
            LogUtil.i(TAG, "osec decrypt success: "
                    + (System.currentTimeMillis() - currentTimeMillis) +
                    "ms, len(result) = " + result.length());
        } catch (Exception exception) {
            LogUtil.e(TAG, new StringBuilder()
                    .append("osec decrypt get exception = ")
                    .append(exception.getMessage()).toString());

            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Writes the decrypted body to the content URI in path. A write failure is logged and returns
     * false, as do failures outside the output stream block.
     */
    public boolean decryptTextFile(
            ResponseBody responseBody,
            Context context,
            String path) {
        // A null body fails fast with false, before any engine call.
        if (responseBody == null) {
            LogUtil.e(TAG, "AndesCryptKit decryptText failed  responseBody null");
            return false;
        }
        // Starts true and is set false by either catch, so the method returns true only when no
        // exception was caught.
        boolean result = true;
        try {
            byte[] data = responseBody.bytes();
            LogUtil.i(TAG, "osec decrypt start: len(cipher) = " + data.length);
            long currentTimeMillis = System.currentTimeMillis();
            ByteArrayInputStream cipherBis = new ByteArrayInputStream(data);
            EngineTransCipher trCipher =
                    mTEEServiceAndesCryptKit.newEngineTransCipher(
                            Cipher.DECRYPT_MODE, null, cipherBis, true);
            // path must be a URI string the ContentResolver can open for writing, and the
            // decrypted bytes stream straight to it without a full in-memory copy.
            Uri uri = Uri.parse(path);
            ContentResolver resolver = context.getContentResolver();
            // try-with-resources closes the output even when the copy loop throws.
            try (OutputStream out = resolver.openOutputStream(uri)) {
                byte[] buffer = new byte[BLOCK_SIZE];
                int nRead;
                while ((nRead = trCipher.read(buffer)) != -1) {
                    out.write(buffer, 0, nRead);
                }
                out.flush();
            } catch (IOException e) {
                LogUtil.e(TAG, "osec decrypt write stream exception = " + e.getMessage());
                result = false;
            }
            LogUtil.i(TAG, "osec decrypt success: "
                    + (System.currentTimeMillis() - currentTimeMillis) +
                    "ms, len(result) = ");

        } catch (Exception exception) {
            LogUtil.e(TAG, new StringBuilder().append("osec decrypt get exception = ").append(exception.getMessage()).toString());

            result = false;
        }
        return result;
    }

    /**
     * Returns the Base64 text of the encrypted bytes, or an empty string for null or empty text, a
     * null cipher, or any exception.
     */
    public String encryptBase64(String text) {
        byte[] result;
        try {
            if (!TextUtils.isEmpty(text)) {
                long currentTimeMillis = System.currentTimeMillis();
                ByteArrayInputStream bis = new ByteArrayInputStream(
                        text.getBytes(StandardCharsets.UTF_8));
                EngineTransCipher trCipher =
                        mTEEServiceAndesCryptKit.newEngineTransCipher(
                                Cipher.ENCRYPT_MODE,
                                mCipherMaterial,
                                bis,
                                false);
                if (trCipher == null) {
                    LogUtil.e(TAG, "AndesCryptKit encrypt engineTransCipher is null ");
                    return "";
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[BLOCK_SIZE];
                int offset;
                while ((offset = trCipher.read(buffer)) != -1) {
                    bos.write(buffer, 0, offset);
                }

                bos.close();
                trCipher.close();
                result = bos.toByteArray();
                // Standard Base64 turns every 3 bytes into 4 characters; for example, 16 cipher
                // bytes become 24 characters.
                String base64Result = Base64.getEncoder().encodeToString(result);
                LogUtil.d(TAG, "osec encrypt success: "
                        + (System.currentTimeMillis() - currentTimeMillis)
                        + "ms, len(result):" + result.length + "base64:" + base64Result);

                return base64Result;
            } else {
                LogUtil.e(TAG, "AndesCryptKit encrypt text is empty ");
                return "";
            }
        } catch (Exception exception) {
            LogUtil.e(TAG, new StringBuilder()
                    .append("AndesCryptKit encrypt failed ").append(exception.toString()).toString());

            return "";
        }
    }

    @Override
    public File encryptForFile(File file, Context context) {
        // Output always goes to the same cache file named temp and is overwritten from the start
        // on each call, so a later call replaces what an earlier caller received.
        File resultFile = new File(context.getCacheDir(), "temp");
        try {
            LogUtil.d(TAG, "teeEncryptBase64ForFile 加密, len(text): " + file.length());
            System.currentTimeMillis();
            FileInputStream fis = new FileInputStream(file);
            EngineTransCipher trCipher =
                    mTEEServiceAndesCryptKit.newEngineTransCipher(
                            Cipher.ENCRYPT_MODE, mCipherMaterial, fis, false);
            // Returns null before the output stream is opened, so an older temp file is left as it
            // was.
            if (trCipher == null) {
                return null;
            }
            FileOutputStream bos = new FileOutputStream(resultFile, false);
            byte[] buffer = new byte[BLOCK_SIZE];
            int offset;
            while ((offset = trCipher.read(buffer)) != -1) {
                bos.write(buffer, 0, offset);
            }
            bos.close();
            trCipher.close();
            // The returned File is the cache path, not the input file; the ciphertext is read from
            // it.
            return resultFile;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "teeEncryptBase64ForFile encrypt failed " + e.toString());
            return null;
        }
    }

    @Override
    public RequestBody encryptText(String text, Map<String, String> headers) {
        // Empty text skips encryption and falls through to the empty body at the end.
        if (text.isEmpty()) {
            LogUtil.e(TAG, "encryptText failed text null");
        } else {
            String requestBody;
            byte[] requestBodyByte;
            try {
                LogUtil.i(TAG, "osec encrypt start, len(text): " + text.length());
                long currentTimeMillis = System.currentTimeMillis();
                ByteArrayInputStream bis = new ByteArrayInputStream(
                        text.getBytes(StandardCharsets.UTF_8));
                EngineTransCipher trCipher =
                        mTEEServiceAndesCryptKit.newEngineTransCipher(
                                Cipher.ENCRYPT_MODE, mCipherMaterial, bis, false);
                // A null cipher gives an empty body instead of throwing.
                if (trCipher == null) {
                    return RequestBody.create("", MEDIA_TYPE_JSON);
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[BLOCK_SIZE];
                int offset;
                while ((offset = trCipher.read(buffer)) != -1) {
                    bos.write(buffer, 0, offset);
                }
                bos.close();
                trCipher.close();
                requestBodyByte = bos.toByteArray();
                LogUtil.i(TAG, "osec encrypt success: "
                        + (System.currentTimeMillis() - currentTimeMillis)
                        + "ms, len(result):" + requestBodyByte.length);
                // The raw ciphertext bytes form the body, unlike encryptBase64, which returns
                // Base64 text.
                return RequestBody.create(requestBodyByte, MEDIA_TYPE_JSON);
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException is caught here; its message is logged below and an empty body
                // is returned.
                requestBody = "AndesCryptKit encrypt failed " + e.toString();
            }
            LogUtil.e(TAG, requestBody);
        }
        return RequestBody.create("", MEDIA_TYPE_JSON);
    }

}
