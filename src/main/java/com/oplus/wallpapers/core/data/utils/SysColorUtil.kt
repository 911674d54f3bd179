/*
 * Bridges the wallpaper app and an external color-settings package. It reads the system material
 * color configuration into a ColorStyle. It can then open that package's color dialog, or push the
 * chosen wallpaper URI and color values to its content provider. parseMaterialConfig decodes bit
 * flags and a low 16-bit index, then adds the two-tone setting and the custom color. Its fields
 * match the extras and bundle keys sent by launchColorSettingsDialog and applyUxDesignColor.
 * isUxDesignSupported gates all of this on a device check and a minimum installed version code.
 */
package com.oplus.wallpapers.core.data.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.oplus.wallpapers.core.data.common.res.OplusConfigAccessor
import com.oplus.wallpapers.core.data.model.themes.ColorStyle
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.LogUtils

object SysColorUtil {
    /**
     * Request code given to startActivityForResult; the result handler has to compare against this
     * value to recognize the dialog's result.
     */
    const val EVENT_DESK_SYSTEM_COLOR_PICKER_DIALOG = 85 // 系统取色对话框

    const val CONFIG_TYPE_DEFAULT_COLOR_GROUP = 0
    const val DEFAULT_COLOR_BLUE = 0

    const val CONFIG_TYPE_WALLPAPER = 4

    /**
     * 将壁纸和颜色索引、颜色值传递给 UxDesign 应用程序
     */
    @JvmStatic
    fun applyUxDesignColor(params: UxDesignApplyParams) {
        // Uses the same key names as the extras in launchColorSettingsDialog; selfColor is left
        // out of the bundle entirely when null.
        val bundle = Bundle().apply {
            putString("wallpaper_uri_key", params.tempUri.toString())
            putInt("wallpaper_type_key", params.tempType)
            putInt("category_key", params.category)
            putInt("index_key", params.selectIndex)
            putInt("two_tone_key", params.twoTone)
            putInt("custom_color_key", params.customColor)
            params.selfColor?.let { putIntArray("self_color_key", it) }
        }

        // Read access to tempUri is granted before the provider call, and the finally block
        // revokes it whether the call succeeds, throws or finds no provider.
        try {
            // 授予临时权限
            params.context.grantUriPermission("com.oplus.uxdesign", params.tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // 获取 UxDesign provider 客户端
            val mUxdesignApply = params.context.contentResolver.acquireUnstableContentProviderClient(
                "com.oplus.uxdesign.uxcolor.material_setting_provider"
            )
            // use closes the client after the call; a null client, when no such provider exists,
            // skips the call without any error.
            mUxdesignApply?.use { client ->
                client.call("apply_theme_color", null, bundle)
            }
        } catch (exception: Exception) {
            // Failures are only logged; the caller receives no signal that the color was not
            // applied.
            LogUtils.error("SysColorUtil", "callUxdesignApply :${exception.message}")
        } finally {
            // 撤销权限
            params.context.revokeUriPermission(
                "com.oplus.uxdesign", params.tempUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
    }



    @JvmStatic
    private fun hasFlag(value: Int, flag: Int): Boolean {
        // True only when every bit of flag is set in value.
        return (value and flag) == flag
    }

    @JvmStatic
    private fun hasColorIndex(value: Int): Boolean {
        // The low 16 bits carry the color index; any nonzero value there counts as present.
        return (value and 0xffff) != 0
    }

    /**
     * 从系统资源中获取材质配置。
     */
    @JvmStatic
    fun parseMaterialConfig(context: Context): ColorStyle {
        val config = context.resources.configuration
        val parsed = ColorStyle()

        try {
            // 获取系统材质颜色配置
            val materialConfig = OplusConfigAccessor.getMaterialColor(config).toInt()

            // Checks run in order and the first match wins: a value with both 65536 and 131072 set
            // gives 1. 262144 with low bits 3 gives 5, and 262144 alone gives 4.
            parsed.category = when {
                hasFlag(materialConfig, 65536) -> 1
                hasFlag(materialConfig, 131072) -> 2
                hasFlag(materialConfig, 1048576) -> 3
                hasFlag(materialConfig, 262144) && hasColorIndex(materialConfig) -> 5
                hasFlag(materialConfig, 262144) -> 4
                hasFlag(materialConfig, 524288) -> 6
                else -> 0
            }

            // For category 1 the index is shifted by 5 and capped at 14: low bits 2 give 7, and
            // low bits 12 give 17, capped to 14. Categories 2, 4 and 6 always get 0.
            parsed.selectIndex = when {
                parsed.category == 0 || parsed.category == 3 -> materialConfig and 0xffff
                parsed.category == 1 -> ((materialConfig and 0xffff) + 5).coerceAtMost(14)
                parsed.category == 5 -> materialConfig and 0xffff
                else -> 0
            }

            // 解析双色状态
            parsed.twoTone = Settings.Secure.getInt(
                context.contentResolver,
                "oos_theme_customization_two_tone",
                0
            )
        } catch (e: Exception) {
            LogUtils.error("SysColorUtil", "EVENT_DESK_SYSTEM_COLOR_PICKER Analysis getSystemColor e: $e")
        }

        LogUtils.debug("SysColorUtil", "EVENT_DESK_SYSTEM_COLOR_PICKER parseMaterialConfig, $parsed")
        // Runs outside the try, so customColor is filled even when config parsing failed; an
        // exception thrown here reaches the caller.
        parsed.customColor = CustomColorXmlUtil.getCustomColor(context).colorLight
        LogUtils.debug("SysColorUtil", "EVENT_DESK_SYSTEM_COLOR_PICKER customColor ${parsed.customColor}")

        return parsed
    }

    @JvmStatic
    fun getUxdesignVersionCode(context: Context): Long {
        // Stays 0 when the package is not installed or the lookup throws, which makes
        // isUxDesignSupported return false.
        var longVersionCode = 0L

        try {
            longVersionCode = context.packageManager.getPackageInfo(
                "com.oplus.uxdesign", 0
            ).longVersionCode
            LogUtils.debug("SysColorUtil", "UxDesign versionCode = $longVersionCode")
        } catch (e: Exception) {
            LogUtils.error("SysColorUtil", "getUxdesignVersionCode :${e.message}")
        }

        return longVersionCode
    }

    @JvmStatic
    fun sampleBitmapColors(bitmap: Bitmap?): IntArray {
        // Five samples; a null bitmap yields five zeros.
        val colors = IntArray(5)
        bitmap?.let {
            val width = it.width
            val height = it.height
            repeat(5) { i ->
                val x = (0 until width).random()
                val y = (0 until height).random()
                colors[i] = it.getPixel(x, y)
            }
        }
        return colors
    }

    /**
     * 启动系统取色对话框 Activity
     * 此方法从 Activity 启动系统的 UxDesign 颜色设置对话框，
     * 允许用户选择颜色或调整壁纸设置
     *
     * 接收者为用于启动对话框的 Activity 实例
     * @param tempUri 临时图片 URI，传递给对话框
     * @param tempType 临时类型标识符
     * @param category 颜色类别标识符
     * @param selectIndex 颜色选择索引
     * @param twoTone 双色调强度值
     * @param customColor 自定义颜色值
     * @param selfColor 自定义颜色整数数组
     */
    @JvmStatic
    fun Activity.launchColorSettingsDialog(
        tempUri: Uri,
        tempType: Int,
        category: Int,
        selectIndex: Int,
        twoTone: Int,
        customColor: Int,
        selfColor: IntArray?
    ) {
        LogUtils.debug("SysColorUtil", "EVENT_DESK_SYSTEM_COLOR_PICKER tempUri is: $tempUri")
        // The read-grant flag passes access to tempUri along with the intent. A null selfColor is
        // still put as a null extra, unlike the bundle in applyUxDesignColor.
        startActivityForResult(
            Intent("com.oplus.uxdesign.color.ACTION_COLOR_SETTINGS_DIALOG")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .setDataAndType(tempUri, "image/*")
                .putExtra("wallpaper_type_key", tempType)
                .putExtra("category_key", category)
                .putExtra("index_key", selectIndex)
                .putExtra("two_tone_key", twoTone)
                .putExtra("custom_color_key", customColor)
                .putExtra("self_color_key", selfColor),
            EVENT_DESK_SYSTEM_COLOR_PICKER_DIALOG
        )
    }

    /**
     * 检查 UxDesign 是否可用并支持系统取色功能
     * 此方法确定:
     * - DeviceUtils.isEnabledByDefault() 返回 false
     * - UxDesign 版本是否满足最低要求(15000005)
     *
     * @param context 用于检查版本的 Context 实例
     * @return 如果 UxDesign 可用且支持系统取色返回 true，否则返回 false
     */
    @JvmStatic
    fun isUxDesignSupported(context: Context): Boolean {
        // The device check runs first, so the package version is only looked up when it returns
        // false.
        return !DeviceUtils.isEnabledByDefault() && getUxdesignVersionCode(context) >= 15_000_005L
    }

    /**
     * UxDesign 颜色应用参数实体类
     * 用于封装应用颜色到 UxDesign 需要的所有参数
     */
    data class UxDesignApplyParams(
        val context: Context,
        val tempUri: Uri,
        val tempType: Int,
        val category: Int,
        val selectIndex: Int,
        val twoTone: Int,
        val customColor: Int,
        val selfColor: IntArray?,
    )
}
