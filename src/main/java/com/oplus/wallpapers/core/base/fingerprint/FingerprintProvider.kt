/*
 * Takes calls from other processes through ContentProvider.call and turns them into updates on the
 * shared FingerprintClientManager. A call returns null when there is no context, the method is
 * empty, the user is still locked, or the calling package is empty. Any other call returns an
 * empty Bundle. The method name picks the action: dialog show and dismiss drive the animation
 * type, and data refresh copies the type, path or preview JSON into the state and asks for a
 * refresh. The data query methods do nothing.
 */
package com.oplus.wallpapers.core.base.fingerprint

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.UserManager
import android.text.TextUtils
import com.oplus.wallpapers.core.base.fingerprint.util.FingerprintLogger
import org.json.JSONObject

/**
 * 指纹数据同步的Provider。
 * 处理进程间的调用通信。
 */
class FingerprintProvider : ContentProvider() {
    
    companion object {
        private const val TAG = "FingerprintProvider"
        const val AUTHORITY = "com.oplus.wallpapers.FingerprintProvider"
        /**
         * Built from AUTHORITY, so changing the authority also changes this URI.
         */
        val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY")
        private const val KEY_COLOR = "color"
        private const val KEY_EMOJI = "emoji"

        // --- 方法名常量 ---
        private const val METHOD_GET_FINGERPRINT_INFO = "method_get_fingerprint_Info"
        private const val METHOD_FINGERPRINT_DATA_REFRESH = "method_fingerprint_data_refresh"
        private const val METHOD_ON_DIALOG_SHOW = "method_on_dialog_show"
        private const val METHOD_ON_DIALOG_DISMISS = "method_on_dialog_dismiss"
        
        /**
         * These keys are read from the call extras; KEY_IS_PREVIEW, KEY_EMOJI and KEY_COLOR are
         * read from the JSON text stored under KEY_FINGERPRINT_PREVIEW.
         */
        private const val KEY_PATH = "key_path"
        private const val KEY_TYPE = "key_type"
        private const val KEY_FINGERPRINT_PREVIEW = "key_fingerprint_preview"
        
        private const val KEY_HEIGHT = "key_height"
        private const val KEY_IS_PREVIEW = "isPreview"
    }
    
    /**
     * Does no setup; the shared manager is created the first time call runs.
     */
    override fun onCreate(): Boolean = true
    
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        val ctx = context ?: run {
            FingerprintLogger.debug(TAG, "call: context is null")
            return null
        }
        
        // 验证调用上下文和用户状态
        if (!validateCallContext(ctx, method)) {
            return null
        }

        // Nothing is ever added to this Bundle, so every accepted method, including the info
        // request, returns it empty.
        val result = Bundle()
        val clientManager = FingerprintClientManager.getSharedInstance()

        try {
            val callingPackage = this.callingPackage
            FingerprintLogger.debug(TAG, "call, method=$method, callingPackage=$callingPackage, contextPackage=${ctx.packageName}")
            // An empty caller identity rejects the call before any state changes.
            if (TextUtils.isEmpty(callingPackage)) {
                return null
            }
            
            handleMethodCall(method, extras, clientManager)
        } catch (e: Exception) {
            FingerprintLogger.debug(TAG, "Error in call: ${e.message}")
        }
        return result
    }
    
    private fun validateCallContext(ctx: android.content.Context, method: String?): Boolean {
        if (TextUtils.isEmpty(method)) {
            FingerprintLogger.debug(TAG, "call: method is null")
            return false
        }
        val userManager = ctx.getSystemService(UserManager::class.java)
        // A missing UserManager counts as a locked user, so the call is rejected.
        val isUserUnlocked = userManager?.isUserUnlocked == true
        if (!isUserUnlocked) {
            FingerprintLogger.debug(TAG, "call: user not unlocked")
            return false
        }
        return true
    }
    
    private fun handleMethodCall(method: String, extras: Bundle?, clientManager: FingerprintClientManager) {
        when (method) {
            METHOD_GET_FINGERPRINT_INFO -> {
                // 无需额外处理
            }
            METHOD_ON_DIALOG_SHOW -> {
                // A missing extras Bundle or height gives 0. The value is passed straight to
                // setAnimType as the type.
                val height = extras?.getInt(KEY_HEIGHT, 0) ?: 0
                clientManager.setAnimType(height)
            }
            METHOD_ON_DIALOG_DISMISS -> {
                clientManager.onDialogDismiss()
            }
            METHOD_FINGERPRINT_DATA_REFRESH -> {
                extras?.let { bundle ->
                    FingerprintLogger.debug(TAG, "DATA_REFRESH path=${bundle.getString(KEY_PATH)} type=${bundle.getInt(KEY_TYPE)}")

                    val type = bundle.getInt(KEY_TYPE, 0)
                    // For an image that is not a preview, the refresh is skipped when there is
                    // neither a path nor an emoji. For example, preview text "{}" with an empty
                    // path gives skip=true and leaves the state unchanged. Preview text that
                    // cannot be parsed counts as an empty JSON object.
                    if (type == FingerprintClientManager.TYPE_IMG) {
                        val json = try {
                            JSONObject(bundle.getString(KEY_FINGERPRINT_PREVIEW, ""))
                        } catch (e: Exception) {
                            JSONObject()
                        }
                        var skip = false
                        if (!json.optBoolean(KEY_IS_PREVIEW, false)) {
                            val filePath = bundle.getString(KEY_PATH, "")
                            if (filePath.isEmpty() && !json.has(KEY_EMOJI)) {
                                skip = true
                            }
                        }
                        FingerprintLogger.warn(TAG, "DATA_REFRESH skip=$skip previewJson=$json EMOJI==${json.has(KEY_EMOJI)}")
                        if (skip) return
                    }

                    val state = clientManager.state
                    // The previous type is stored as style before type is overwritten. Both
                    // setters clamp, so a missing type (0) is stored as 1, yet this branch still
                    // treats it as a non-image type and writes fileName.
                    state.style = state.type
                    state.type = type
                    
                    if (type == FingerprintClientManager.TYPE_IMG) {
                        try {
                            // The preview text is parsed again here; if parsing fails, the catch
                            // block treats the image as non-custom and falls back to the path.
                            val previewJson = JSONObject(bundle.getString(KEY_FINGERPRINT_PREVIEW, ""))
                            state.isCustomImage = previewJson.optBoolean(KEY_IS_PREVIEW, false)
                            if (state.isCustomImage) {
                                state.emoji = previewJson.optString(KEY_EMOJI, "")
                                // The color value is stored as imageResId, which loadImage passes
                                // on for custom images.
                                state.imageResId = previewJson.optInt(KEY_COLOR, 0)
                            } else {
                                val path = bundle.getString(KEY_PATH, "")
                                // An empty path keeps the previous uri.
                                if (!path.isNullOrEmpty()) state.uri = path
                            }
                        } catch (e: Exception) {
                            FingerprintLogger.warn(TAG, "JSON解析失败: ${e.message}")
                            state.isCustomImage = false
                            val path = bundle.getString(KEY_PATH, "")
                            if (!path.isNullOrEmpty()) state.uri = path
                        }
                    } else {
                        val pathName = bundle.getString(KEY_PATH, "")
                        // For animation types the path replaces fileName, which loadAnim reads.
                        if (!pathName.isNullOrEmpty()) state.fileName = pathName
                    }
                    
                    // Each assignment above has already posted a refresh; this adds a throttled
                    // one through the manager.
                    clientManager.requestRefresh()
                }
            }
            else -> FingerprintLogger.debug(TAG, "Unknown method: $method")
        }
    }
    
    // ContentProvider 其余抽象方法的空实现
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
    /**
     * These data methods are unused here: reads return null and writes report zero rows.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
