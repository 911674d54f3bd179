/*
 * Wraps the Crypto library to encrypt outgoing JSON request bodies and decrypt JSON responses
 * under one business key and the scene CRYPTO_SCENE. initEncrypt must run first: it stores the
 * config's biz as the shared bizKey, reads the device id, and calls Crypto.init with one host
 * mapping and one scene config. encryptText acquires a session, encrypts the body, and fills the
 * caller's header map with the ciphertext and cipher header. decryptText returns text without
 * "cipher" unchanged and otherwise decrypts it with a fresh session that it releases afterwards.
 */
package com.oplus.aiunit.aikit.base.encrypt

import android.content.Context
import android.util.Log
import com.allawn.cryptography.Crypto
import com.allawn.cryptography.EncryptException
import com.allawn.cryptography.Session
import com.allawn.cryptography.entity.CryptoInitParameters
import com.allawn.cryptography.entity.EncryptAlgorithmEnum
import com.allawn.cryptography.entity.NegotiationAlgorithmEnum
import com.allawn.cryptography.entity.SceneConfig
import com.oplus.aiunit.aikit.base.utils.GlobalInfoUtils
import com.oplus.aiunit.aikit.base.utils.LogUtil
import com.oplus.aiunit.aikit.base.utils.StdidUtil
import java.io.File
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * 调用Andes Crypt Kit类
 */
class AIAllawnEncryptHandler : AIEncryptInterface {
    @Throws(InterruptedException::class)
    override fun initEncrypt(config: EncryptConfig?) {
        // A null config returns before Crypto.init, leaving bizKey as it was.
        if (config == null) {
            LogUtil.e(TAG, "config == null")
            return
        }
        val hostName: String? = config.hostName
        val biz = config.biz
        // An empty biz keeps the previous bizKey, initially CRYPTO_BIZ.
        if (biz.isNotEmpty()) {
            bizKey = config.biz
        }
        val context = GlobalInfoUtils.getAppContext()
        if (context == null) {
            LogUtil.e(TAG, "context == null")
            return
        }

        val duid = StdidUtil.getDuid(context)
        // hostName!! throws NullPointerException when the config has no host name, while an empty
        // one is only logged inside initCrypto.
        initCrypto(hostName!!, duid, context)
    }

    override fun decryptText(body: ResponseBody?): String {
        if (body == null) {
            LogUtil.e(TAG, "response: message is empty")
            return ""
        }
        // OkHttp's string() reads the body to the end, so the caller cannot read it again.
        val jsonSource: String = body.string()
        return decryptText(jsonSource)
    }

    override fun encryptForFile(file: File?, context: Context?): File {
        TODO("Not yet implemented")
    }

    override fun decryptText(jsonSource: String?): String {
        // Empty input is returned unchanged, but null falls through to jsonSource!! at the end and
        // throws NullPointerException.
        if (jsonSource.isNullOrEmpty()) {
            LogUtil.e(TAG, "response: message is empty")
            if (jsonSource != null) {
                return jsonSource
            }
        } else {
            // Only text containing the substring "cipher" counts as encrypted, so plain JSON is
            // passed through as it is.
            if (!jsonSource.contains("cipher")) {
                LogUtil.e(TAG, "response: message not encrypted, quit decrypt...")
                return jsonSource
            }
            LogUtil.i(TAG, "response: message encrypted, start decrypt...")
            var session: Session? = null
            try {
                //初始化 session
                session = Crypto.acquireSession(bizKey)
                    ?: throw RuntimeException("crypto session is null.")
                //对下行数据进行解密 jsonSource
                val jsonBody: String =
                    session.decrypt(jsonSource, CRYPTO_SCENE)
                LogUtil.i(TAG, "response: decrypt jsonBody.length:  " + jsonBody.length)
                // This RuntimeException is not caught below, so it propagates after the finally
                // block has released the session.
                if (jsonBody.isEmpty()) {
                    LogUtil.i(TAG, "jsonBody is empty.")
                    throw RuntimeException("jsonBody is empty.")
                }
                return jsonBody
            } catch (exception: EncryptException) {
                //解密失败
                Log.i(TAG, "jsonBody decrypt error.")
            } finally {
                // The release runs on success and on failure, so each decrypt returns the session
                // it acquired.
                session?.let {
                    //释放 session
                    Crypto.releaseSession(it)
                    LogUtil.i(TAG, "decrypt crypto release session")
                }
            }
            // Reached only after an EncryptException, which is logged and replaced by this
            // RuntimeException.
            throw java.lang.RuntimeException("jsonBody decrypt error.")
        }
        return jsonSource!!
    }

    /**
     * The session acquired here stays held, so decryptText of the response reuses it and releases
     * it.
     */
    override fun encryptText(jsonSource: String?, headrMap: MutableMap<String, String>?
    ): RequestBody {
        LogUtil.i(TAG, "jsonSource.length:${jsonSource?.length}")
        try {
            //初始化 session
            val session: Session = Crypto.acquireSession(bizKey)
                ?: throw java.lang.RuntimeException("crypto session is null.")
            LogUtil.i(TAG, "encryptJsonBody session")

            //对上行数据进行加密 jsonSource
            val jsonBody: String =
                session.encrypt(jsonSource, CRYPTO_SCENE)
            LogUtil.i(TAG, "request: encrypt jsonBody.length:  " + jsonBody.length)
            // Empty ciphertext raises a RuntimeException that the EncryptException catch does not
            // handle, so it reaches the caller directly.
            if (jsonBody.isEmpty()) {
                throw RuntimeException("jsonBody is empty.")
            }
            // When headrMap is given, it receives both jsonBody and cipherInfo, and the same
            // ciphertext also becomes the returned body.
            headrMap?.let { it["jsonBody"] = jsonBody }

            //获取 cipherInfo 信息
            val cipherInfo: String = session.getHeader(arrayOf(CRYPTO_SCENE))
            if (cipherInfo.isEmpty()) {
                throw RuntimeException("cipherInfo is empty.")
            }
            headrMap?.let { it["cipherInfo"] = cipherInfo }

            //上行数据请求体
            return jsonBody.toRequestBody(AIEncryptInterface.MEDIA_TYPE_JSON)
        } catch (exception: EncryptException) {
            //加密失败
            LogUtil.i(TAG, "jsonBody encrypt error.")
        }
        // Reached only after the library threw EncryptException.
        throw java.lang.RuntimeException("jsonBody encrypt error.")
    }

    /**
     * 加解密相关配置
     *
     * @param serverUrl  请求地址
     * @param duid       设备标识
     * @param context    应用上下文
     */
    private fun initCrypto(serverUrl: String, duid: String, context: Context?) {
        // A missing server URL, device id or context skips Crypto.init with only a log line,
        // leaving later sessions unconfigured.
        if (serverUrl.isEmpty() || duid.isEmpty() || context == null) {
            LogUtil.i(TAG, "initCrypto start")
        } else {
            //初始化参数配置
            val bizHostNameMap: MutableMap<String, String> = HashMap(1)
            // Keys the host by the current bizKey, which must match the key later passed to
            // acquireSession.
            bizHostNameMap[bizKey] = serverUrl
            val sceneConfigList: MutableList<SceneConfig> = ArrayList(1)
            val sceneConfig = SceneConfig()
            sceneConfig.scene = CRYPTO_SCENE //固定值
            sceneConfig.negotiationAlgorithm = NegotiationAlgorithmEnum.EC //ecp
            sceneConfig.encryptAlgorithm =
                EncryptAlgorithmEnum.AES_GCM_NOPADDING_256 //aesgcm
            // 短期session复用开关
            sceneConfig.isNeedReuse = true
            // 配置过期时间，仅对短期session有效
            sceneConfig.expireTime = 24 * 60 * 60
            // 长期session复用开关
            sceneConfig.isNeedLongTermReuse = true
            sceneConfigList.add(sceneConfig)
            val initParameters: CryptoInitParameters =
                CryptoInitParameters.Builder(context)
                    .setDeviceId(duid)
                    .setBizHostnameMap(bizHostNameMap)
                    .setSceneConfigList(sceneConfigList)
                    .build()
            // Crypto.init is a static call, so its setup is not tied to this handler instance.
            Crypto.init(initParameters)
            LogUtil.i(TAG, "initCrypto end")
        }
    }

    companion object {
        const val TAG: String = "AndesCryptKit-Allawn"
        private const val CRYPTO_BIZ = "odin-ai"
        /**
         * Lives in the companion, so every instance shares it, and each initEncrypt with a
         * non-empty biz overwrites it.
         */
        private var bizKey: String = CRYPTO_BIZ

        /* 加密场景 */
        private const val CRYPTO_SCENE = "inference"
    }
}
