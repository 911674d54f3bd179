/*
 * Supplies a user's basic profile as LiveData by combining a local cache with a network fetch.
 * fetchUserInfo builds a NetworkBoundResource bound to one IpcAccountEntity: it loads the cached
 * profile, decides with shouldFetch whether to call the remote source with the entity's auth
 * token, and saves any fetched result back to the local source. BaseNetworkBound turns this into a
 * Resource stream, which protocolHelper.runIfNotRunning then handles under the queryUserInfo key.
 */
package com.melnoren;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.heytap.usercenter.accountsdk.http.UCProviderRepository;
import com.heytap.usercenter.accountsdk.http.UserInfoApi;
import com.heytap.usercenter.accountsdk.model.BasicUserInfo;
import com.heytap.usercenter.accountsdk.model.IpcAccountEntity;
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper;
import com.platform.usercenter.basic.core.mvvm.Resource;

public class UserInfoRepository {

    /**
     * 本地仓库
     */
    private final UserInfoLocalSource localSource;
    /**
     * 远程仓库
     */
    private final BasicUserInfoRepository remoteSource;
    private final ProtocolHelper protocolHelper;

    /**
     * 私有静态引用
     */
    private static UserInfoRepository instance;

    /**
     * 单例方式获取UserInfoRepository对象
     *
     * @return UserInfoRepository
     */
    public static UserInfoRepository getInstance() {
        // The first call builds the local source and a remote source backed by the UserInfoApi
        // service; later calls reuse that instance.
        if (instance == null) {
            instance = new UserInfoRepository(new UserInfoLocalSource(),
                    new BasicUserInfoRepository(UCProviderRepository.provideAccountService(UserInfoApi.class)));
        }
        return instance;
    }

    /**
     * 获取用户信息
     */
    public LiveData<Resource<BasicUserInfo>> fetchUserInfo(final boolean foreground, @NonNull final IpcAccountEntity entity) {
        final NetworkBoundResource<BasicUserInfo, BasicUserInfo> networkBound = new NetworkBoundResource<BasicUserInfo, BasicUserInfo>() {
            @Override
            protected void saveCallResult(BasicUserInfo result) {
                localSource.saveUserInfo(entity, result);
            }

            @Override
            protected String getRequestKey() {
                // The entity's auth token is the request key passed to createCall.
                return entity.authToken;
            }

            @Override
            @NonNull
            protected LiveData<CoreResponse<BasicUserInfo>> createCall(String request) {
                return remoteSource.getBasicUserInfo(request);
            }

            @Override
            protected boolean shouldFetch(BasicUserInfo basicUserinfo) {
                Log.i("userCenterIpc", "UserInfoRepositoryshouldFetch start "
                        + "foreground = " + foreground);
                // No cached profile forces a fetch in foreground and background alike.
                if (basicUserinfo == null) {
                    Log.i("userCenterIpc", "UserInfoRepositoryshouldFetch end "
                            + "basicUserinfo == null ");
                    return true;
                }
                // Only in the background: a cached ssoid that differs from the entity's, with both
                // non-empty, forces a fetch.
                if (!foreground && !TextUtils.isEmpty(basicUserinfo.ssoid) && !TextUtils.isEmpty(entity.ssoid)
                        && !TextUtils.equals(basicUserinfo.ssoid, entity.ssoid)) {
                    return true;
                }

                // Fields are compared crosswise: cached userName with entity.accountName, cached
                // accountName with entity.showUserName, avatarUrl with avatar; any mismatch forces
                // a fetch.
                boolean userNameEquals = TextUtils.equals(basicUserinfo.userName, entity.accountName);
                boolean accountNameEquals = TextUtils.equals(basicUserinfo.accountName, entity.showUserName);
                boolean avatarUrlEquals = TextUtils.equals(basicUserinfo.avatarUrl, entity.avatar);
                boolean fieldEqual = userNameEquals && accountNameEquals && avatarUrlEquals;
                if (!fieldEqual) {
                    Log.i("userCenterIpc", "UserInfoRepositoryshouldFetch end "
                            + "fieldEqual not equal "
                            + "userNameEquals = " + userNameEquals + ", "
                            + "accountNameEquals = " + accountNameEquals + ", "
                            + "avatarUrlEquals = " + avatarUrlEquals);
                    return true;
                }
                // With all fields matching, fetch only in the foreground once validTime has
                // passed; e.g. validTime 1000 at current time 2000 fetches in the foreground,
                // while the background never fetches here.
                boolean fetch = foreground && basicUserinfo.validTime < System.currentTimeMillis();
                Log.i("userCenterIpc", "UserInfoRepositoryshouldFetch end "
                        + "fetch = " + fetch);
                return fetch;
            }

            @Override
            @NonNull
            protected LiveData<BasicUserInfo> loadFromDb() {
                return localSource.loadUserInfo(entity);
            }
        };
        // A new network-bound LiveData is built on every call, and every entity uses the same
        // queryUserInfo key.
        LiveData<Resource<BasicUserInfo>> liveData = new BaseNetworkBound<>(networkBound).asLiveData();
        return protocolHelper.runIfNotRunning("queryUserInfo", liveData);
    }

    private UserInfoRepository(@NonNull UserInfoLocalSource localSource,
                               @NonNull BasicUserInfoRepository remoteSource) {
        this.localSource = localSource;
        this.remoteSource = remoteSource;
        // Each repository owns its own ProtocolHelper.
        this.protocolHelper = new ProtocolHelper();
    }
}
