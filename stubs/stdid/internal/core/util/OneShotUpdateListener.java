// Stand-in for the id SDK's cached id value with the time it expires.
package stdid.internal.core.util;

public class OneShotUpdateListener {
    public final String value;
    public final long expireAt;

    public OneShotUpdateListener(String value, long expireAt) {
        this.value = value;
        this.expireAt = expireAt;
    }

    public boolean isExpired(long now) {
        return now >= expireAt;
    }
}
