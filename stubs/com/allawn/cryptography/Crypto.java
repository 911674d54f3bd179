// Stand-in for the crypto SDK's entry point: sessions per business key registered at init, reused until released.
package com.allawn.cryptography;

import com.allawn.cryptography.entity.CryptoInitParameters;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.crypto.KeyGenerator;

public final class Crypto {
    private static CryptoInitParameters parameters;
    private static final Map<String, Session> SESSIONS = new HashMap<>();

    private Crypto() {
    }

    public static synchronized void init(CryptoInitParameters initParameters) {
        parameters = initParameters;
    }

    /** Null when init did not register the business key. */
    public static synchronized Session acquireSession(String bizKey) throws EncryptException {
        if (parameters == null || !parameters.getBizHostnameMap().containsKey(bizKey)) {
            return null;
        }
        Session session = SESSIONS.get(bizKey);
        if (session == null) {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                session = new Session(bizKey, UUID.randomUUID().toString(), generator.generateKey());
            } catch (NoSuchAlgorithmException e) {
                throw new EncryptException("no AES", e);
            }
            SESSIONS.put(bizKey, session);
        }
        return session;
    }

    public static synchronized void releaseSession(Session session) {
        SESSIONS.remove(session.getBizKey(), session);
    }
}
