/*
 * RSA helpers that take a Base64 X.509 public key. encrypt sends UTF-8 text through the cipher in
 * fixed-size chunks and returns Base64 without line wraps. verifySignature checks a Base64
 * signature over UTF-8 data. Both catch every exception, log it, and return null or false instead
 * of throwing.
 */
package com.platform.account.net.utils;

import android.util.Base64;

import com.platform.account.net.log.CloudNetLog;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

public abstract class RsaCoder {
    public static final String KEY = RsaCoder.getKeyValue();
    public static final String SIGN_ALGORITHMS = "";

    /**
     * Seals each input chunk with its own doFinal call and concatenates the fixed-size outputs.
     * Example with input block 100, output block 256 and 250 bytes of data: three blocks and a
     * 768-byte buffer. Two full chunks are written at 0 and 256, and the last 50 bytes at 512.
     */
    private static byte[] doFinalInBlocks(byte[] data, Cipher cipher) throws BadPaddingException, IllegalBlockSizeException, ShortBufferException {
        int inputBlockSize = cipher.getBlockSize();
        int outputBlockSize = cipher.getOutputSize(inputBlockSize);
        int inputLen = data.length;
        // Rounds up so a partial final chunk still gets an output slot.
        int numBlocks = inputLen / inputBlockSize;
        if (inputLen % inputBlockSize != 0) {
            numBlocks++;
        }
        byte[] output = new byte[numBlocks * outputBlockSize];
        int offset = 0;

        // Process full input blocks
        while (inputLen >= inputBlockSize) {
            // offset counts blocks, so it scales both the input position and the output position.
            cipher.doFinal(data, offset * inputBlockSize, inputBlockSize, output, offset * outputBlockSize);
            inputLen -= inputBlockSize;
            offset++;
        }

        // Process the remaining bytes if there are any
        if (inputLen > 0) {
            cipher.doFinal(data, offset * inputBlockSize, inputLen, output, offset * outputBlockSize);
        }

        return output;
    }



    /**
     * Uses the algorithm named by SIGN_ALGORITHMS. Any error, such as an unknown algorithm name, a
     * bad key or bad Base64, also yields false, so false does not by itself mean the signature is
     * wrong.
     */
    public static boolean verifySignature(String data, String signature, String publicKeyString) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyString, Base64.NO_WRAP)));
            Signature sig = Signature.getInstance(SIGN_ALGORITHMS);
            sig.initVerify(publicKey);
            sig.update(data.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.NO_WRAP));
        } catch (Exception e) {
            CloudNetLog.error("RsaCoder", e.toString());
            return false;
        }
    }


    public static String encrypt(String data, String publicKeyString) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, loadPublicKey("RSA", publicKeyString));
            // Flag 2 is Base64.NO_WRAP, so the result is a single line.
            return Base64.encodeToString(doFinalInBlocks(data.getBytes(StandardCharsets.UTF_8), cipher), 2);
        } catch (Exception e) {
            CloudNetLog.error("RsaCoder", e.toString());
            return null;
        }
    }

    public static String getKeyValue() {
        return "";
    }

    private static PublicKey loadPublicKey(String algorithm, String encodedKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(encodedKey, Base64.NO_WRAP)));
    }
}
