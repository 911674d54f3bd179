/*
 * Keeps a copy of a keyword-to-host map plus its timestamp and expire time, and finds hosts by
 * case-insensitive substring match on keys, falling back to a named key.
 */
package com.platform.account.net.app;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ServerHost的持有器
 * 支持关键字查询，默认是default
 * 同时持有时间戳和过期时间
 */
public class ServerHostMap {

    private final Map hostMap = new ConcurrentHashMap();

    private long timestamp;

    private long expireTime;

    public ServerHostMap(Map map, long timestamp, long expireTime) {
        hostMap.putAll(map);

        this.timestamp = timestamp;
        this.expireTime = expireTime;
    }

    public String getDefault() {
        return (String) hostMap.get("default");
    }

    public String getByKeyword(String keyWord) {
        return findByKeyword(keyWord, "default");
    }

    /**
     * Returns the value of the first key containing keyWord, ignoring case; e.g. "acc" matches
     * "ACCOUNT_HOST". Iteration order is unspecified, so with several matching keys the winner
     * isn't fixed, and an empty keyWord matches any key.
     */
    public String findByKeyword(String keyWord, String defaultWhenEmpty) {
        for (Map.Entry entry : (Set<Map.Entry>) hostMap.entrySet()) {
            if (((String) entry.getKey()).toUpperCase(Locale.ROOT).contains(keyWord.toUpperCase
                    (Locale.ROOT))) {
                return (String) entry.getValue();
            }
        }

        return (String) hostMap.get(defaultWhenEmpty);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
