/*
 * Process-wide AcNetworkBase subclass, created lazily by getInstance and re-initialised on a later
 * getInstance call whenever the static reset flag is true; init clears that flag. It reports
 * isOpen as false, decides the oversea OnePlus case, and attaches an AcNetworkConfig to each
 * builder.
 */
package com.calnotec;

import android.content.Context;

import com.platform.account.net.utils.HeaderEncoder;
import com.platform.account.net.utils.ManifestMetaData;
import com.platform.account.net.utils.SdkInitializer;
import com.platform.account.net.utils.XorStrings;
import com.platform.usercenter.common.net.AcNetworkBase;
import com.platform.usercenter.common.util.AcLogUtil;

/**
 * 类描述：网络请求管理类
 */
public class NetworkManager extends AcNetworkBase {

    public volatile static NetworkManager sInstance;
    public static boolean sIsInitializeNeededAfterReset = false;

    public NetworkManager(Context context) {
        super(context);
    }

    /**
     * @param context 应用的Context
     * @return 内部包好的的NetWorkManager Client
     */
    public static NetworkManager getInstance(Context context) {
        // Double-checked locking on the volatile sInstance; only the first caller's context is
        // used to construct the instance.
        if (sInstance == null) {
            synchronized (NetworkManager.class) {
                if (sInstance == null) {
                    sInstance = new NetworkManager(context);
                }
            }
        }

        // With the flag set, the existing instance is re-initialised with this call's context
        // rather than recreated.
        if (sIsInitializeNeededAfterReset) {
            sInstance.init(context);
            sIsInitializeNeededAfterReset = false;
        }
        return sInstance;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        sIsInitializeNeededAfterReset = false;
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public boolean isOverseaOnePlus() {
        // All three must hold: oversea region, SdkInitializer.isOnePlus, and a manifest version
        // code of at least 82800, so 82799 yields false.
        boolean z = HeaderEncoder.isOverseaRegion(this.mContext) && SdkInitializer.isOnePlus && ManifestMetaData.getVersionCode(this.mContext, XorStrings.decodeXorConstant2()) >= 82800;
        AcLogUtil.i("AcIDNetworkUtil", "set isOverseaOp $isOverseaOp");
        return z;
    }

    @Override
    public com.platform.account.net.netrequest.uc.CloudNetClient.Builder setNetworkBuilder(String str, com.platform.account.net.netrequest.uc.CloudNetClient.Builder builder) {
        // A null builder is returned as null, unchanged.
        if (builder != null) {
            builder.withConfig(new AcNetworkConfig(this.mContext));
        }
        return builder;
    }

}
