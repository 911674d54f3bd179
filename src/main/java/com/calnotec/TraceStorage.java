/*
 * Persists trace chains and trace upload timing values for IAcTraceStorage in two preference
 * stores, each created lazily on first use from the application context. Chains are stored as text
 * under their trace id in a store from getSpPreferEncrypted, and config values are longs under
 * caller keys in a store from getSharedPrefs. Every public method first calls the matching check
 * method, then returns an empty list or the default, or does nothing, when the store, context or
 * key is missing. Reads decode chains back with AcJsonUtils, so save and read must agree on the
 * text format.
 */
package com.calnotec;

import android.content.Context;
import android.text.TextUtils;

import com.platform.usercenter.account.ams.interfaces.IAcTraceStorage;
import com.platform.usercenter.account.ams.trace.Chain;
import com.platform.usercenter.common.util.AcJsonUtils;
import com.platform.usercenter.common.util.AcLogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 追踪持久化仓库实现类
 */
public class TraceStorage implements IAcTraceStorage {

    /**
     * 追踪上传配置的存储
     */
    public SpUtils timeSp;

    /**
     * 追踪链的存储
     */
    public SpUtils chainSp;

    /**
     * 上下文
     */
    public Context mContext;

    /**
     * A null context leaves mContext null, so both stores stay null and every later call falls
     * back to its empty result or default.
     */
    public TraceStorage(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("init ")
                .append("mContext not null=")
                .append(mContext != null)
                .toString());
    }

    /**
     * Synchronized so concurrent callers create timeSp at most once; while mContext is null it
     * stays null and creation is retried on each call.
     */
    public final synchronized void checkTimeSp() {

        if (timeSp == null) {
            timeSp = mContext != null ? SpProvider.getSharedPrefs("SP_CHAIN_UPLOAD_CONFIG", mContext) : null;
        }

        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("checkTimeSp")
                .append(" mTimeSp not null=")
                .append(timeSp != null)
                .append(" mContext not null=")
                .append(mContext != null)
                .toString());
    }


    /**
     * Same lazy, synchronized pattern for chainSp, using the SP_CHAIN file.
     */
    public final synchronized void checkChainSp() {

        if (chainSp == null) {
            chainSp = mContext != null ? SpProvider.getSpPreferEncrypted("SP_CHAIN", mContext) : null;
        }

        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("checkChainSp")
                .append(" mChainSp not null=")
                .append(chainSp != null)
                .append(" mContext not null=")
                .append(mContext != null)
                .toString());
    }

    @Override
    public List<Chain> getTraceChainAll() {
        checkChainSp();
        List<Chain> chainList = new ArrayList<>();
        if (chainSp == null) {
            AcLogUtil.d("AcIDTraceStorage", "getTraceChainAll mChainSp is null");
            return chainList;
        }
        Map<String, ?> map = chainSp.getAll();
        if (map == null) {
            AcLogUtil.d("AcIDTraceStorage", "getTraceChainAll storage cache is null");
            return chainList;
        }
        // Keys are ignored; only String values are decoded, and values that are not Strings or
        // that decode to null are skipped, so the list may be shorter than the store.
        Collection<?> allValues = map.values();
        for (Object obj : allValues) {
            if (obj instanceof String) {
                String chainValue = (String) obj;
                Chain chain = AcJsonUtils.stringToClass(chainValue, Chain.class);
                if (chain != null) {
                    chainList.add(chain);
                }
            }
        }
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("getTraceChainAll")
                .append(" storage cache size = ")
                .append(chainList.size())
                .toString());
        return chainList;
    }


    @Override
    public void saveTraceChain(Chain chain) {
        checkChainSp();
        if (chainSp == null || chain == null) {
            AcLogUtil.d("AcIDTraceStorage", "saveTraceChain mChainSp or chain is null");
            return;
        }
        // Keyed by trace id, so saving a chain whose trace id already exists overwrites it;
        // getTraceChainAll parses this toString text as JSON, so it has to be JSON that
        // AcJsonUtils can read back into a Chain.
        chainSp.put(chain.getTraceId(), chain.toString());
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("saveTraceChain")
                .append(" chain has save,traceId")
                .append(chain.getTraceId())
                .toString());
    }

    @Override
    public void clearTraceChain() {
        checkChainSp();
        if (chainSp == null || mContext == null) {
            AcLogUtil.d("AcIDTraceStorage", "clearTraceChain mChainSp or mContext is null");
            return;
        }
        // clear2 takes the context, hence the extra mContext check above; every stored chain is
        // removed.
        chainSp.clear2(mContext);
        AcLogUtil.d("AcIDTraceStorage", "clearTraceChain chain has clear");
    }

    @Override
    public void removeTraceChain(String traceId) {
        checkChainSp();
        // A null or empty trace id is ignored instead of removing anything.
        if (chainSp == null || TextUtils.isEmpty(traceId)) {
            AcLogUtil.d("AcIDTraceStorage", "removeTraceChain mChainSp or traceId is null");
            return;
        }
        chainSp.remove(traceId);
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("removeTraceChain")
                .append(" chain has remove")
                .append(" ,traceId")
                .append(traceId)
                .toString());
    }

    @Override
    public long getTraceConfig(String key, long defaultTime) {
        checkTimeSp();
        // The caller's defaultTime comes back unchanged when the store or key is missing, e.g.
        // default 0 gives 0.
        if (timeSp == null || TextUtils.isEmpty(key)) {
            AcLogUtil.d("AcIDTraceStorage", "getTraceConfig mTimeSp or key is null");
            return defaultTime;
        }
        long time = timeSp.get(key, Long.valueOf(defaultTime));
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("getTraceConfig")
                .append(" storage has cache")
                .append(",key=")
                .append(key)
                .append(" value=")
                .append(time)
                .toString());
        return time;
    }

    @Override
    public void saveTraceConfig(String key, long time) {
        checkTimeSp();
        // A missing store or empty key drops the value silently, so a later read returns its
        // default.
        if (timeSp == null || TextUtils.isEmpty(key)) {
            AcLogUtil.d("AcIDTraceStorage", "saveTraceConfig mTimeSp or key is null");
            return;
        }
        timeSp.put(key, time);
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("saveTraceConfig")
                .append(" saved")
                .append(",key=")
                .append(key)
                .append(" value=")
                .append(time)
                .toString());
    }

    @Override
    public void removeTraceConfig(String key) {
        checkTimeSp();
        // Same guard as the other config methods: nothing is removed for an empty key.
        if (timeSp == null || TextUtils.isEmpty(key)) {
            AcLogUtil.d("AcIDTraceStorage", "removeTraceConfig mTimeSp or key is null");
            return;
        }
        timeSp.remove(key);
        AcLogUtil.d("AcIDTraceStorage", StringBuilders.newStringBuilder("removeTraceConfig")
                .append(" removed")
                .append(",key=")
                .append(key)
                .toString());
    }
}
