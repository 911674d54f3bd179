/*
 * Caches the account entity fetched over IPC from the installed user-center app, behind one shared
 * instance that implements the same AccountAgent contract as the agents it delegates to.
 * fetchEntity serves the cached entity while it is fresh; otherwise it clears the cache, picks a
 * version-specific agent in createAgent and stores a non-null result. ipcEntity reads through this
 * cache, and so does isLogin, except that it sends user-center versions below 300 straight to
 * AccountAgentBefore300.
 */
package com.melnoren;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.heytap.usercenter.accountsdk.agent.AccountAgent;
import com.heytap.usercenter.accountsdk.agent.AccountAgentAdapter;
import com.heytap.usercenter.accountsdk.agent.AccountAgentBefore300;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV300;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV320;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV331;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV420;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV574;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV70300Adapter;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV80100;
import com.heytap.usercenter.accountsdk.agent.AccountAgentV81400Adapter;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.heytap.usercenter.accountsdk.model.IpcAccountEntity;
import com.platform.usercenter.BaseApp;

/**
 * description: IPC获取账号信息缓存，IpcAccountEntity被缓存。
 */
public class IpcAccountCache implements AccountAgent {

    /**
     * Account version
     */
    private int versionCode;
    /**
     * cache expire time default = 180s
     */
    private static final long CACHE_EXPIRE_TIME = 180 * 1000;
    /**
     * expire time default = -1
     */
    private volatile long expireTime = -1;

    private volatile IpcAccountEntity cachedEntity;

    /**
     * Lazily created by getInstance, which is synchronized so concurrent first calls get the same
     * object.
     */
    private static IpcAccountCache instance;

    public static synchronized AccountAgent getInstance() {
        if (instance == null) {
            instance = new IpcAccountCache();
        }
        return instance;
    }

    @Override
    public void clearCache() {
        expireTime = -1;
        // Zeroing versionCode makes the next isLogin or createAgent call read the installed
        // version again.
        versionCode = 0;
        cachedEntity = null;
        Log.i("userCenterIpc", "clean cache success");
    }

    @Override
    public IpcAccountEntity ipcEntity(@NonNull String accountName) {
        return fetchEntity(accountName);
    }

    @Override
    public boolean isLogin(@NonNull String accountName) {
        if (versionCode == 0) {
            versionCode = AccountHelper.getUserCenterVersionCode(BaseApp.mContext);
        }
        // Old user-center versions skip the cache entirely.
        if (versionCode < 300) {
            return new AccountAgentBefore300().isLogin(accountName);
        }
        IpcAccountEntity entity = fetchEntity(accountName);
        // Logged in only when an entity came back with both an account name and an auth token
        // present.
        return entity != null && !TextUtils.isEmpty(entity.accountName) && !TextUtils.isEmpty(entity.authToken);
    }

    private IpcAccountEntity fetchEntity(@NonNull String accountName) {
        // A versionCode of 0, as on a first ipcEntity call before isLogin has read it, is below
        // 300, so that call always fetches remotely.
        if (versionCode < 300 || cachedEntity == null || expireTime == -1 || System.currentTimeMillis() - expireTime > CACHE_EXPIRE_TIME) {
            Log.i("userCenterIpc", "get ipc remote data");
            clearCache();

            IpcAccountEntity entity = createAgent().ipcEntity(accountName);
            // A null result is returned but not cached, leaving the cache cleared so the next call
            // fetches again.
            if (entity != null) {
                expireTime = System.currentTimeMillis() + CACHE_EXPIRE_TIME;
                cachedEntity = entity;
            }

            return entity;
        } else {
            Log.i("userCenterIpc", "ipc data cache");
            return cachedEntity;
        }
    }

    private AccountAgent createAgent() {
        if (versionCode == 0) {
            versionCode = AccountHelper.getUserCenterVersionCode(BaseApp.mContext);
        }
        // Either package check returns the generic adapter regardless of version.
        if(AccountHelper.isNewAccountPackage(BaseApp.mContext) || AccountHelper.isOPSAccountPackage(BaseApp.mContext)){
            return new AccountAgentAdapter();
        }
        Log.i("userCenterIpc", "uc version is " + versionCode);
        // Thresholds are checked from highest down and the first match wins; for example
        // versionCode 500 fails 81400 through 574 and gets AccountAgentV420, while anything under
        // 300 falls through to AccountAgentBefore300.
        if (versionCode >= 81400) {
            return new AccountAgentV81400Adapter();
        } else if (versionCode >= 80100) {
            return new AccountAgentV80100();
        } else if (versionCode >= 70300) {
            return new AccountAgentV70300Adapter();
        } else if (versionCode >= 574) {
            return new AccountAgentV574();
        } else if (versionCode >= 420) {
            return new AccountAgentV420();
        } else if (versionCode >= 331) {
            return new AccountAgentV331();
        } else if (versionCode >= 320) {
            return new AccountAgentV320();
        } else if (versionCode >= 300) {
            return new AccountAgentV300();
        }
        return new AccountAgentBefore300();
    }
}
