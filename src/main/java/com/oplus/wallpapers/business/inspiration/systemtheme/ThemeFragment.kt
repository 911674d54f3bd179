/*
 * Shows a list of theme templates and drives their online download and editing. The list joins the
 * templates passed in the fragment arguments with online themes from OnlineThemeRepository,
 * keeping only online themes whose type matches the argument type. A tap either opens the theme
 * editor or starts, pauses or resumes a download, and the repository's download results come back
 * as dialogs or toasts. The arguments must be set before the view is created, because the lazy
 * values read them only once. The dialog fields let a repeated result reuse or skip a dialog that
 * is already up.
 */
package com.oplus.wallpapers.business.inspiration.systemtheme

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import com.oplus.uxsupportlib.commonmodule.NetworkUtils
import com.oplus.wallpapers.business.inspiration.R
import com.oplus.wallpapers.core.base.utils.ToastHelper
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItemWithDownloadStatus
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetailParcelable
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepository
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.utils.StatementUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The list screen itself comes from BaseThemeListFragment; this class fills its adapter and
 * handles item taps.
 */
class ThemeFragment : BaseThemeListFragment() {
    companion object {
        private const val LOG_TAG = "ThemeFragment"
    }

    override fun getLogTag(): String = LOG_TAG

    /**
     * These dialogs are kept so that a repeated download result does not stack a second copy, and
     * so onDestroy can dismiss them.
     */
    private var noNetworkDialog: AlertDialog? = null
    private var noSpaceDialog: AlertDialog? = null
    private var mobileNetworkDialog: AlertDialog? = null
    private var noNetworkBuilder: COUIAlertDialogBuilder? = null

    /**
     * Lazy, so the first read is cached and later argument changes are not seen. The -1 applies
     * only when there is no arguments Bundle at all; a Bundle without the key gives getInt's
     * default of 0.
     */
    private val selectRequestCode: Int by lazy { arguments?.getInt("selectRequestCode") ?: -1 }
    /**
     * An empty type matches no online theme in the filter in initData, unless an inspirationType's
     * string form is also empty.
     */
    private val themeType: String by lazy { arguments?.getString("themeType") ?: "" }
    private val themeList: ArrayList<Parcelable> by lazy {
        arguments?.getParcelableArrayList("themeList") ?: arrayListOf()
    }

    /** Hands the list screen its data as fragment arguments, read back by the lazy values above. */
    fun setThemeData(selectRequestCode: Int, themeType: String, themeList: ArrayList<Parcelable>) {
        arguments = (arguments ?: Bundle()).apply {
            putInt("selectRequestCode", selectRequestCode)
            putString("themeType", themeType)
            putParcelableArrayList("themeList", themeList)
        }
    }

    /**
     * Resolved when the fragment is constructed; the !! throws if no IDataService is registered.
     */
    private val onlineThemeRepo: OnlineThemeRepository =
        ServiceProvider.getService(IDataService::class.java)!!.onlineThemeRepo

    override fun onOnlineThemeClick(item: OnlineThemeItem) {
        applyOnlineThemeItem(item)
    }

    private fun applyOnlineThemeItem(item: OnlineThemeItem) {
        // Runs off the main thread; lifecycleScope cancels it once the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            onlineThemeRepo.applyOnlineTheme(item, requireActivity())
        }
    }

    /**
     * 模板项点击回调：
     * - 非在线主题或已下载：直接跳转主题编辑页面；
     * - 在线主题未下载：根据当前状态执行下载或暂停/恢复。
     */
    override fun onTemplateClick(item: TemplateDetail) {
        // Rapid repeated taps are dropped by the list's click listener (BaseThemeListFragment) before this runs;
        // a second check here would see that same tap as a double click once a millisecond has passed.
        AppLogger.d(LOG_TAG, "onItemClick() TemplateDetail = $item")
        AppLogger.d(
            LOG_TAG,
            "onItemClick() isOnlineTheme: ${item.isOnlineTheme} isDownloaded: ${item.isDownloaded()}" +
                    ", wallpaper: ${item.wallpaper}, isSuccess: ${item.isSuccess()}"
        )
        if (!item.isOnlineTheme || item.isDownloaded()) {
            AppLogger.d(LOG_TAG, "onItemClick() jumpToThemeEdit")
            jumpToThemeEdit(item, item.getInspirationTheme().themeType)
        } else {
            AppLogger.d(LOG_TAG, "onItemClick() handleDownload")
            // Falls back to the application instance when the fragment has no context, such as
            // after it is detached.
            handleDownload(item, (context ?: AbsWallpapersApp.getInstance())!!)
        }
    }

    private fun startTemplateDownload(templateDetail: TemplateDetail) {
        onlineThemeRepo.downloadTheme(templateDetail.onlineThemeId)
    }

    private fun pauseTemplateDownload(templateDetail: TemplateDetail) {
        onlineThemeRepo.pauseDownload(templateDetail.onlineThemeId)
    }

    private fun resumeTemplateDownload(templateDetail: TemplateDetail) {
        onlineThemeRepo.resumeDownload(templateDetail.onlineThemeId)
    }

    /**
     * Returns false when there is no active network, since getNetworkCapabilities then gives null.
     * It also returns false when the active network lacks the INTERNET capability.
     */
    private fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networks = connectivityManager.activeNetwork
        val capability = connectivityManager.getNetworkCapabilities(networks)
        return capability != null && capability.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    private fun initData() {
        // The list stays hidden until the first list update; refreshThemeList makes it visible
        // again.
        recyclerView?.visibility = View.GONE

        lifecycleScope.launch {
            val downloadInfoList = onlineThemeRepo.getDownloadStatus() as LiveData<List<OnlineThemeItemWithDownloadStatus>>
            downloadInfoList.asFlow().map { value: List<OnlineThemeItemWithDownloadStatus> ->
                value.map {
                    // Downloaded items are stripped of their download info, so only items not yet
                    // finished carry download state into the list.
                    if (it.isDownloaded()) {
                        it.info.copy(downloadInfo = null)
                    } else {
                        it.info.copy(downloadInfo = it.downloadInfo)
                    }
                }
            }.asLiveData().observe(viewLifecycleOwner) {
                // A single argument entry of another type drops the whole update. For example,
                // with three entries where one is not a TemplateDetailParcelable, nothing is shown
                // and the list stays hidden.
                if (themeList.any { it !is TemplateDetailParcelable }) {
                    AppLogger.d(LOG_TAG, "initData() error: not TemplateDetailParcelable list")
                    return@observe
                }
                AppLogger.d(LOG_TAG, "initData() onlineThemeItems: ${it.size} themeList: ${themeList.size}")
                // Argument templates come first and are not filtered. The type filter binds only
                // to the online list after the plus, so with themeType "2" only online items whose
                // inspirationType prints as "2" are appended.
                refreshThemeList(
                    themeList.filterIsInstance<TemplateDetailParcelable>()
                        .map { it.toTemplateDetail() } + it.map {
                            it.toTemplateDetail(null)
                        }.filter { it.inspirationType.toString() == themeType })
            }

            // Registered after the status observer in the same coroutine. Both observers are tied
            // to the view lifecycle and are removed when the view is destroyed.
            val downloadResult = onlineThemeRepo.getDownloadResult()
            downloadResult.observe(viewLifecycleOwner) { result ->
                handleDownloadResult(result as Result<*>)
            }
        }
    }

    private fun openStorageSettings(context: Context) {
        try {
            // NEW_TASK lets this start from any Context. A missing settings screen is only logged
            // rather than crashing.
            val intent = Intent()
            intent.setAction(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.e(LOG_TAG, "openStorageSettings() error: ActivityNotFoundException")
        }
    }

    private fun openNetworkSettings(context: Context) {
        try {
            // Same pattern as openStorageSettings, opening the wireless settings screen instead.
            val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.e(LOG_TAG, "openNetworkSettings() error: ActivityNotFoundException")
        }
    }

    /**
     * Matches the DialogInterface.OnClickListener shape so it can be passed as a method reference;
     * both arguments are ignored.
     */
    private fun onNoNetworkConfirm(dialog: DialogInterface?, which: Int) {
        openNetworkSettings(requireContext())
    }


    /**
     * 处理下载结果：
     * - 错误码 1、2：不处理；
     * - 错误码 3：无网络时弹窗引导打开网络设置，否则提示下载失败；
     * - 错误码 7：弹窗提示存储空间不足；
     * - 其他错误码：提示下载失败。
     */
    private fun handleDownloadResult(result: Result<*>) {
        AppLogger.d(LOG_TAG, "handlerDownloadResult() result: $result")
        when (result) {
            is Result.Error<*> -> when (result.errorCode) {
                1, 2 -> {}

                7 -> {
                    // A new dialog is built only when none is visible, and it replaces the old
                    // reference. The click opens storage settings through requireActivity.
                    if (noSpaceDialog?.isShowing != true) {
                        noSpaceDialog =
                            StatementUtils.createNoSpaceDialog(requireActivity(), result.data as String) {
                                openStorageSettings(requireActivity())
                            }
                        noSpaceDialog?.show()
                    }
                }

                3 -> {
                    // With a connection present, code 3 falls through to the same failure toast as
                    // the other codes.
                    if (!isNetworkConnected(requireActivity())) {
                        // The dialog is built once and reused on later failures, since only
                        // onDestroy touches it again.
                        if (noNetworkDialog == null) {
                            val builder = COUIAlertDialogBuilder(
                                requireContext(),
                                com.support.dialog.R.style.COUIAlertDialog_Bottom
                            )
                            //设置标题
                            builder.setTitle(com.oplus.wallpapers.core.data.R.string.online_wallpaper_no_network)
                            // A null listener means the button just dismisses the dialog.
                            builder.setNegativeButton(
                                com.oplus.wallpapers.core.data.R.string.setting_wallpaper_cancel,
                                null
                            )
                            builder.setPositiveButton(
                                com.oplus.wallpapers.core.data.R.string.permission_block_setting,
                                this::onNoNetworkConfirm
                            )
                            builder.setBlurBackgroundDrawable(true)
                            // Not cancelable, so only the two buttons close the dialog.
                            builder.setCancelable(false)

                            noNetworkDialog = builder.show()
                            noNetworkBuilder?.updateViewAfterShown()
                            noNetworkBuilder = builder
                        } else {
                            noNetworkDialog?.show()
                            noNetworkBuilder?.updateViewAfterShown()
                        }
                        // Skips the failure toast when the no-network dialog was shown.
                        return
                    }

                    AppLogger.d(LOG_TAG, "handlerDownloadResult() Fail to download wallpaper")
                    ToastHelper.showToastForObject(result, requireActivity(), R.string.download_error)
                }

                else -> {
                    AppLogger.d(LOG_TAG, "handlerDownloadResult() Fail to download wallpaper")
                    ToastHelper.showToastForObject(result, requireActivity(), R.string.download_error)
                }
            }

            is Result.Success<*> -> {
                AppLogger.d(LOG_TAG, "handlerDownloadResult() Success to download wallpaper")
            }
        }
    }

    /**
     * 处理用户点击下载的逻辑：
     * - 需要下载：使用移动网络且未同意流量提示时弹窗确认，否则直接开始下载；
     * - 下载中：暂停下载；
     * - 已暂停：继续下载。
     */
    private fun handleDownload(templateDetail: TemplateDetail, context: Context) {
        // When no download is needed, the item is downloading or paused. A tap toggles between
        // those two states; any other state does nothing.
        if (!templateDetail.needDownload) {
            if (templateDetail.isDownloading()) {
                AppLogger.d(LOG_TAG, "handleDownload(), isDownloading to Pause, item: $templateDetail")
                // A downloading item already reported as successful is not paused.
                if (!templateDetail.isSuccess()) {
                    pauseTemplateDownload(templateDetail)
                }
            } else if (templateDetail.isPaused()) {
                AppLogger.d(LOG_TAG, "handleDownload(), Paused to Resume, item: $templateDetail")
                resumeTemplateDownload(templateDetail)
            }
            return
        }

        // On mobile data, the user must first agree in a dialog. Agreeing records consent via
        // setStatementAgreed before starting, so later taps go straight to the download.
        if (NetworkUtils.isMobileNetwork(context) && !StatementUtils.isMobileDataUseAgreed(context)) {
            // Prevents stacking a second confirmation while one is open.
            if (mobileNetworkDialog?.isShowing == true) {
                return
            }
            // With no fileSize, the field becomes null and no dialog appears, so the tap does
            // nothing.
            mobileNetworkDialog = templateDetail.fileSize?.let { fileSize ->
                StatementUtils.createMobileNetworkDialog(context, fileSize) {
                    StatementUtils.setStatementAgreed(context)
                    startTemplateDownload(templateDetail)
                }
            }
            mobileNetworkDialog?.show()
            return
        }

        AppLogger.d(LOG_TAG, "handleDownload, needDownload to Start, item: $templateDetail")
        startTemplateDownload(templateDetail)
    }

    private fun jumpToThemeEdit(item: TemplateDetail, type: Int) {
        // The edit screen receives the template as a Parcelable together with the template's own
        // theme type.
        val bundle = Bundle()
        bundle.putInt("from_type", 1)
        bundle.putInt("createThemeType", type)
        bundle.putParcelable("themeTemplateData", item.toParcelable())
        val themeThemeEditService = ServiceProvider.getService(IThemeEditService::class.java)!!
        // Uses the same application-context fallback as onTemplateClick; the !! throws if no
        // IThemeEditService is registered.
        themeThemeEditService.startEditActivity((context ?: AbsWallpapersApp.getInstance())!!, bundle, 1)
    }

    private fun refreshThemeList(themes: List<TemplateDetail>) {
        AppLogger.d(LOG_TAG, "refreshThemeList() size=${themes.size}")
        recyclerView?.visibility = View.VISIBLE
        // submitList replaces the whole adapter content with the merged list.
        adapter.submitList(themes)
    }

    /**
     * Dismisses the two result dialogs so their windows do not outlive the fragment, and releases
     * the stored builder.
     */
    override fun onDestroy() {
        super.onDestroy()
        noNetworkBuilder = null
        noNetworkDialog?.dismiss()
        noSpaceDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initData needs viewLifecycleOwner, so it can run only after the view exists.
        initData()
    }


    /**
     * Writes the same three keys as setThemeData. It has to run before the lazy values are first
     * read to take effect.
     */
    fun setThemeArguments(selectRequestCode: Int, themeType: String, themeList: ArrayList<Parcelable>) {
        val args = arguments ?: Bundle()
        args.putInt("selectRequestCode", selectRequestCode)
        args.putString("themeType", themeType)
        args.putParcelableArrayList("themeList", themeList)
        arguments = args
    }
}
