/*
 * Keeps process-wide state for reaching the account service: a binder reference, a cached answer
 * on whether the account provider authority resolves and which package hosts it, a lazily built
 * death recipient, and a list of callback wrappers. isProviderExist fills the cache once and
 * getProviderPackage reads it. When the binder dies, onBinderDied resets that cache and answers
 * every waiting wrapper with the remote-service-dead response.
 */
package com.calnotec

import android.content.Context
import android.content.pm.PackageManager
import android.os.IBinder

import com.platform.usercenter.account.ams.apis.AcInnerCallbackWrapper
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.IAmsBinder
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcChainManager
import com.platform.usercenter.common.util.AcLogUtil

object BinderProvider {

    private var binder: IAmsBinder? = null

    /**
     * Null means not yet resolved; once set, isProviderExist returns it without querying
     * PackageManager until clearBinder resets it.
     */
    private var providerExists: Boolean? = null
    private var providerPackage: String? = null

    private var deathRecipient: IBinder.DeathRecipient? = null

    private val callbacks = ArrayList<AcInnerCallbackWrapper>()


    /**
     * Built on the first call and reused afterwards, so the recipient keeps the context from that
     * first call even if later callers pass another.
     */
    fun getDeathRecipient(context: Context): IBinder.DeathRecipient {
        if (deathRecipient == null) {
            deathRecipient = IBinder.DeathRecipient {
                onBinderDied(context)
            }
        }
        return deathRecipient!!
    }

    fun unregisterCallback(callback: AcInnerCallbackWrapper) {
        AcLogUtil.i("BinderProvider", "unregister callback : $callback")
        callbacks.remove(callback)
    }

    fun clearBinder() {
        binder = null
        providerExists = null
        providerPackage = null
    }

    fun onBinderDied(context: Context) {
        AcLogUtil.e("BinderProvider", "Binder is dead! callback size: ${callbacks.size}")
        // Resetting first makes the next isProviderExist call resolve the provider again instead
        // of returning the old cached answer.
        clearBinder()
        // Taken once, so every chain node written in this loop shares the same start time.
        val callbackExecuteTime = System.currentTimeMillis()
        for (callback in callbacks) {
            AcChainManager.addChainNode(
                callback.traceId,
                context,
                mutableMapOf(),
                callbackExecuteTime,
                System.currentTimeMillis(),
                "AcBinderProvider_binder_depth",
                null,
                null,
                null
            )
            callback.callback.call(
                AcApiResponse<String>(
                    ResponseEnum.REMOTE_SERVICE_DEAD.code,
                    ResponseEnum.REMOTE_SERVICE_DEAD.remark
                )
            )
        }
        // Emptied after answering, so no wrapper gets the dead response twice.
        callbacks.clear()
    }

    @JvmStatic
    fun getProviderPackage(context: Context): String? {
        // isProviderExist fills providerPackage on a cache miss, so the package must be read after
        // this check.
        return if (isProviderExist(context)) {
            providerPackage
        } else {
            null
        }
    }

    fun isProviderExist(context: Context): Boolean {
        // A cached false also short-circuits, so a missing provider is not looked up again until
        // clearBinder runs.
        return providerExists ?: run {
            val t = System.currentTimeMillis()
            val resolved = context.packageManager.resolveContentProvider(
                "com.platform.usercenter.account.ams.provider",
                PackageManager.ComponentInfoFlags.of(0L)
            )
            providerPackage = resolved?.packageName
            val exists = resolved != null
            AcLogUtil.i(
                "BinderProvider",
                "isProviderExist $exists, cost: ${System.currentTimeMillis() - t}, pkg: $providerPackage"
            )
            providerExists = exists
            exists
        }
    }
}
