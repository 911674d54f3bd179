// Stand-in for the crypto SDK's session: AES-256-GCM with a key made on this device (no server key exchange here).
package com.allawn.cryptography;

import android.util.Base64;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import org.json.JSONException;
import org.json.JSONObject;

public class Session {
    private static final int IV_BYTES = 12;
    private static final int TAG_BITS = 128;

    private final String bizKey;
    private final String sessionId;
    private final SecretKey key;
    private final SecureRandom random = new SecureRandom();

    Session(String bizKey, String sessionId, SecretKey key) {
        this.bizKey = bizKey;
        this.sessionId = sessionId;
        this.key = key;
    }

    String getBizKey() {
        return bizKey;
    }

    /** Returns {"cipher": base64, "iv": base64} for the text, bound to the scene. */
    public String encrypt(String plain, String scene) throws EncryptException {
        try {
            byte[] iv = new byte[IV_BYTES];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(scene.getBytes(StandardCharsets.UTF_8));
            byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
            return new JSONObject()
                    .put("cipher", Base64.encodeToString(out, Base64.NO_WRAP))
                    .put("iv", Base64.encodeToString(iv, Base64.NO_WRAP))
                    .toString();
        } catch (GeneralSecurityException | JSONException e) {
            throw new EncryptException("encrypt failed", e);
        }
    }

    public String decrypt(String json, String scene) throws EncryptException {
        try {
            JSONObject body = new JSONObject(json);
            byte[] iv = Base64.decode(body.getString("iv"), Base64.NO_WRAP);
            byte[] data = Base64.decode(body.getString("cipher"), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
            cipher.updateAAD(scene.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException | NullPointerException e) {
            throw new EncryptException("decrypt failed", e);
        }
    }

    /** The header naming this session and its scenes, sent beside encrypted bodies. */
    public String getHeader(String[] scenes) throws EncryptException {
        try {
            JSONObject header = new JSONObject().put("sessionId", sessionId).put("bizKey", bizKey);
            header.put("scenes", new org.json.JSONArray(java.util.Arrays.asList(scenes)));
            return header.toString();
        } catch (JSONException e) {
            throw new EncryptException("header failed", e);
        }
    }
}
