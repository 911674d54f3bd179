/*
 * Shows a single switch that turns system wallpaper downloading on or off and stores the choice in
 * WallpaperPrefs under "system_download_open". Outside the region that
 * StatementUtils.isOrangeCountry accepts, the switch is forced off when the screen is created.
 * Turning it on can require agreeing to an AI statement dialog first. Turning it off opens a
 * confirmation dialog instead. Every route that actually changes the state goes through
 * setSystemDownloadOpen, which updates the switch, the stored flag and, when opening, a JSON array
 * of opening timestamps.
 */
package com.oplus.wallpapers.business.home.systemwallpaper

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.garberex.appcompat.grid.COUIPercentWidthRecyclerView
import com.garberex.appcompat.preference.COUIPreferenceWithAppbarFragment
import com.garberex.appcompat.preference.COUISwitchPreference
import com.garberex.appcompat.statement.COUIFullPageStatement
import com.oplus.wallpapers.business.home.R
import com.oplus.wallpapers.core.data.service.IPreviewService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.util.ClickUtils
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.WallpaperPrefs
import org.json.JSONArray
import org.json.JSONException

class SettingDownloadFragment : COUIPreferenceWithAppbarFragment() {
    private var systemDownloadPreference: COUISwitchPreference? = null
    private var statementDialog: AlertDialog? = null
    private var aiDialog: AlertDialog? = null

    private val tag: String = "SettingsDownloadFragment"
    private val switchKey: String = "key_system_dowmload_switch_preference"

    override fun e(): String {
        return ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the lookup relies on the preference XML having been
        // added by then; if the key is absent, every later use of the switch is skipped through
        // the null-safe calls.
        systemDownloadPreference = findPreference(switchKey)

        val isWallpaperDownload = WallpaperPrefs.getBoolean(requireContext(), "system_download_open", WallpaperPrefs.SYSTEM_DOWNLOAD_OPEN_DEFAULT)
        LogUtils.debug(tag, "onCreate isWallpaperDownload:$isWallpaperDownload")
        systemDownloadPreference?.isChecked = isWallpaperDownload
        val isOrangeCountry = StatementUtils.isOrangeCountry(requireContext())
        // Outside the accepted region the stored value is overridden: the switch is shown off, the
        // flag is saved as false and the agreement counter is reset to 0.
        if (!isOrangeCountry) {
            systemDownloadPreference?.isChecked = false
            WallpaperPrefs.putBoolean(requireContext(), "system_download_open", false)
            WallpaperPrefs.putInt(requireContext(), "agree_wallpaper_download_statement", 0)
        }
        systemDownloadPreference?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, _ ->
                if (ClickUtils.isDoubleClick()) {
                    return@OnPreferenceChangeListener false
                }
                LogUtils.debug(tag, "ChangeListener isChecked:${systemDownloadPreference?.isChecked}")
                // This listener runs before the new value is applied, so isChecked still holds the
                // old state: true here means the user is turning the switch off.
                if (systemDownloadPreference?.isChecked == true) {
                    showPrivacyDialog()
                    // The switch stays on until the user picks a dialog button.
                    return@OnPreferenceChangeListener false
                }else{
                    // Here the user is turning the switch on.
                    val isAcceptStatement = StatementUtils.isAiStatementAgreed(requireContext())
                    if (!isAcceptStatement) {
                        // The `!!` throws if no IPreviewService is registered.
                        val previewService = ServiceProvider.getService(IPreviewService::class.java)!!
                        aiDialog = previewService.createAIDialog(requireContext(),statementListener,false)
                        aiDialog?.show()
                        // The switch stays off for now; statementListener turns it on only if the
                        // user agrees.
                        return@OnPreferenceChangeListener false
                    }
                    // The AI statement is already agreed, so the switch is opened directly and the
                    // change is accepted.
                    setSystemDownloadOpen(true)
                    return@OnPreferenceChangeListener true
                }
            }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.preference_settings_down)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view as? ViewGroup)?.let {
            // Removes the app bar that the base fragment adds, leaving only the list.
            it.removeView(view.findViewById(com.support.preference.R.id.appbar_layout))
        }

        view.findViewById<COUIPercentWidthRecyclerView>(com.support.preference.R.id.recycler_view).apply {
            setPercentIndentEnabled(false)
            setIsParentChildHierarchy(false)
            listView.apply {
                clipToPadding = true
                setBackgroundColor(Color.TRANSPARENT)
                // With no item animator, updating the switch does not run change animations.
                itemAnimator = null
            }
        }
    }

    private val statementListener = object : COUIFullPageStatement.f {
        // Closing without agreeing only dismisses the dialog, so the switch stays off.
        override fun onExitButtonClick() {
            aiDialog?.dismiss()
        }

        override fun onBottomButtonClick() {
            aiDialog?.dismiss()
            // Agreeing turns the switch on, then records both the AI statement and the wallpaper
            // download statement as agreed.
            setSystemDownloadOpen(true)

            context?.let { StatementUtils.setAiStatementAgreed(it) }
            context?.let { StatementUtils.setWallpaperDownloadStatementAgreed(it) }

            StatisticsUtils.reportPrivacySettings(StatisticsUtils.PrivacySettingsType.WALLPAPER_DOWNLOAD, StatisticsUtils.PrivacySettingsOptions.OPEN)
        }
    }

    /**
     * 设置系统壁纸下载开关状态
     * @param isOpen 是否开启
     */
    private fun setSystemDownloadOpen(isOpen: Boolean){
        //开启时追加本次开启的时间戳
        if(isOpen){
            val currentTime = System.currentTimeMillis()
            // If no string is stored, the default is an array holding the current time.
            val statisticsString = WallpaperPrefs.getString(requireContext(), "statistics_os_rom_timestamps", "[$currentTime]")
            // For example, a stored "[100]" with a current time of 200 becomes "[100,200]". A
            // string that does not parse is replaced by an empty array, so only the current time
            // is kept.
            val jsonArray : JSONArray = try {
                JSONArray(statisticsString)
            } catch (e: JSONException) {
                JSONArray()
            }
            jsonArray.put(currentTime)
            WallpaperPrefs.putString(requireContext(), "statistics_os_rom_timestamps", jsonArray.toString())
        }
        LogUtils.debug(tag, "setIsSystemDownLoad isOpen:$isOpen")
        systemDownloadPreference?.isChecked = isOpen
        WallpaperPrefs.putBoolean(requireContext(), "system_download_open", isOpen)
    }

    private fun showPrivacyDialog() {
        // Stops a second dialog from stacking on one that is already showing.
        if (statementDialog?.isShowing == true) {
            return
        }
        statementDialog = COUIAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.wallpaper_system_dialog_title)
            setMessage(R.string.wallpaper_system_dialog_content)
            H(true)
            setNegativeButton(R.string.wallpaper_system_dialog_clear) { _, _ ->
                //协议内容点击 取消
                WallpaperPrefs.putInt(requireContext(), "agree_wallpaper_download_statement", 0)
                setSystemDownloadOpen(false)
                StatisticsUtils.reportPrivacySettings(StatisticsUtils.PrivacySettingsType.WALLPAPER_DOWNLOAD, StatisticsUtils.PrivacySettingsOptions.CLOSE)
            }
            setPositiveButton(R.string.wallpaper_system_dialog_open) { _, _ ->
                //协议内容点击 确定
                setSystemDownloadOpen(true)
                StatisticsUtils.reportPrivacySettings(StatisticsUtils.PrivacySettingsType.WALLPAPER_DOWNLOAD, StatisticsUtils.PrivacySettingsOptions.OPEN)
            }
        }.create()

        statementDialog?.show()

        // AlertDialog buttons exist only after show(), so the button colour must be set after that
        // call.
        statementDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(requireContext().getColor(R.color.navigate_button_color))
    }
}
