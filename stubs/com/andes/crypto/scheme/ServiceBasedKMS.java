// Stand-in for the device key service: AES-128-GCM keys kept inside the service, named by their material;
// cipher text is material id + iv + data, so decryption finds its key by itself.
package com.andes.crypto.scheme;

import com.andes.crypto.engine.EngineTransCipher;
import com.andes.crypto.entity.ConfigureEntity;
import com.andes.crypto.exception.AuthException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class ServiceBasedKMS {
    private static final int MATERIAL_BYTES = 16;
    private static final int IV_BYTES = 12;
    private static final Map<ByteBuffer, SecretKey> KEYS = new ConcurrentHashMap<>();

    private final ConfigureEntity config;
    private final SecureRandom random = new SecureRandom();

    public ServiceBasedKMS(ConfigureEntity config) {
        this.config = config;
    }

    /**
     * Encrypts (with the key of cipherMaterial, or a new key when it is null) or decrypts all of input.
     */
    public EngineTransCipher newEngineTransCipher(int mode, byte[] cipherMaterial, InputStream input, boolean stream)
            throws AuthException, IOException {
        try {
            byte[] data = readAll(input);
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] material = cipherMaterial;
                SecretKey key = material == null ? null : KEYS.get(ByteBuffer.wrap(material));
                if (key == null) {
                    material = new byte[MATERIAL_BYTES];
                    random.nextBytes(material);
                    KeyGenerator generator = KeyGenerator.getInstance("AES");
                    generator.init(128);
                    key = generator.generateKey();
                    KEYS.put(ByteBuffer.wrap(material.clone()), key);
                }
                byte[] iv = new byte[IV_BYTES];
                random.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
                byte[] sealed = cipher.doFinal(data);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(material);
                out.write(iv);
                out.write(sealed);
                return new EngineTransCipher(out.toByteArray(), material);
            }
            if (data.length < MATERIAL_BYTES + IV_BYTES) {
                throw new AuthException("cipher text too short", null);
            }
            byte[] material = Arrays.copyOfRange(data, 0, MATERIAL_BYTES);
            SecretKey key = KEYS.get(ByteBuffer.wrap(material));
            if (key == null) {
                throw new AuthException("unknown key material", null);
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, MATERIAL_BYTES, IV_BYTES));
            byte[] plain = cipher.doFinal(data, MATERIAL_BYTES + IV_BYTES, data.length - MATERIAL_BYTES - IV_BYTES);
            return new EngineTransCipher(plain, material);
        } catch (GeneralSecurityException e) {
            throw new AuthException(e.getMessage(), e);
        }
    }

    private static byte[] readAll(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
