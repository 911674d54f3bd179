// Stand-in for the icon library's com.oplus.uxicon.helper.DesktopEditUtils: builds the launcher surface-host messages through the tree's UxIconMessages protocol.
package com.oplus.uxicon.helper

import android.os.Message
import android.os.Parcelable

object DesktopEditUtils {

    /** Readable name of a surface-host message code. */
    @JvmStatic
    fun translateEventFromFlutter(what: Int): String = UxIconMessages.getMessageName(what)

    /** Registers this client (by package) with the launcher's surface service. */
    @JvmStatic
    fun registerSurfaceClient(packageName: String): Message = Message.obtain().apply {
        what = UxIconMessages.MSG_REG_CLIENT
        data.putString(UxIconMessages.KEY_CLIENT_PACKAGE, packageName)
    }

    /** Hands the host input token and the view size of the edited display to the launcher. */
    @JvmStatic
    fun sendClientSurfaceToRemote(
        hostToken: Parcelable?, hostDisplayId: Int, width: Int, height: Int, displayId: Int,
        desktopIconStyle: DesktopIconStyle?, mainState: Int, isMainScreenBright: Boolean,
        changeFlag: Boolean, hashCode: Int
    ): Message? = UxIconMessages.createSurfaceInfoMessage(
        hostToken, hostDisplayId, width, height, displayId, desktopIconStyle, mainState,
        changeFlag, isMainScreenBright, hashCode
    )

    @JvmStatic
    fun removeClientSurface(displayId: Int, activityHash: Int): Message =
        UxIconMessages.createReleaseSurfaceHostMessage(displayId, activityHash)

    @JvmStatic
    fun sendApplyIconStyle(displayId: Int, desktopIconStyle: DesktopIconStyle?, activityHash: Int): Message? =
        UxIconMessages.createApplyDesktopIconStyleMessage(displayId, desktopIconStyle, activityHash)

    @JvmStatic
    fun sendThemeSwitchPageEvent(editMainScreen: Int, isMainScreenBright: Boolean, activityHash: Int): Message? =
        UxIconMessages.createEditMainScreenMessage(editMainScreen, isMainScreenBright, activityHash)

    @JvmStatic
    fun sendThemeEditPageSwitchAlphaEvent(toMainScreen: Boolean, activityHash: Int): Message? =
        UxIconMessages.createThemeEditSwitchMessage(toMainScreen, activityHash)
}
