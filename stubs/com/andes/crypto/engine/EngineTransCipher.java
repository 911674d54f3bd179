// Stand-in for the key service's streaming cipher: the transformed bytes to read, and the key material used.
package com.andes.crypto.engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EngineTransCipher {
    private final InputStream output;
    private final byte[] cipherMaterial;

    public EngineTransCipher(byte[] result, byte[] cipherMaterial) {
        this.output = new ByteArrayInputStream(result);
        this.cipherMaterial = cipherMaterial;
    }

    public int read(byte[] buffer) throws IOException {
        return output.read(buffer, 0, buffer.length);
    }

    public void close() throws IOException {
        // nothing held open: the result is in memory
    }

    public byte[] getCipherMaterial() {
        return cipherMaterial;
    }
}
