/*
 * Drives the inspiration history screen: it turns bundled template assets into visible list
 * sections and forwards theme download commands to the online theme repository. An Init event
 * starts initData, which loads the asset templates and asks the theme store for default extra
 * resources at the same time, both on the IO dispatcher. The asset list is grouped by type and by
 * theme, filtered by device features and published to viewStateLiveData first. The theme store's
 * result is merged in afterwards. Download, pause, resume and thumbnail events go straight to
 * mOnlineThemeRepo, and the nested factory builds the model from app-wide singletons.
 */
package com.oplus.wallpapers.business.inspiration

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.oplus.wallpapers.business.inspiration.event.HistoryViewEvent
import com.oplus.wallpapers.business.inspiration.list.InspirationThemeSection
import com.oplus.wallpapers.business.inspiration.list.InspirationViewState
import com.oplus.wallpapers.core.base.framework.BaseViewModel
import com.oplus.wallpapers.core.data.inspiration.InspirationListItem
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.inspiration.online.OnlineThemeRepository
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.service.IThemeEditService
import com.oplus.wallpapers.core.data.themestore.ThemeStoreDataService
import com.oplus.wallpapers.core.data.utils.InspirationTemplateStore
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppFeatureUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.EnumMap

class HistoryViewModel(
    context: Context,
    private val mOnlineThemeRepo: OnlineThemeRepository
) :
    BaseViewModel<InspirationViewState, HistoryViewEvent>() {

    companion object {
        private const val TAG = "HistoryViewModel"

        /**
         * These type lists feed the skip rules in assembleListData; whether the overseas or the
         * default list applies depends on DeviceUtils.isOnePlusOverseas().
         */
        private val rhythmAndHealingTypes = listOf(
            InspirationListItem.Type.RHYTHM,
            InspirationListItem.Type.HEALING
        )

        private val photoFrameClockTypes = listOf(
            InspirationListItem.Type.PHOTO_FRAME_CLOCK
        )

        private val rhythmTypes = listOf(
            InspirationListItem.Type.RHYTHM
        )

        private val blossomsAndCompositionTypes = listOf(
            InspirationListItem.Type.BLOSSOMS,
            InspirationListItem.Type.COMPOSITION,
            InspirationListItem.Type.PHOTO_FRAME_CLOCK
        )

        private val blossomsHealingTypes = listOf(
            InspirationListItem.Type.BLOSSOMS,
            InspirationListItem.Type.HEALING,
            InspirationListItem.Type.PHOTO_FRAME_CLOCK
        )
    }

    /**
     * Holding the application context instead of the passed one keeps a caller's Activity from
     * being retained for the life of the view model.
     */
    private val appContext: Context = context.applicationContext

    private val eventLiveData: MutableLiveData<HistoryViewEvent> = MutableLiveData()
    override val event: MutableLiveData<HistoryViewEvent>
        get() = eventLiveData

    /**
     * Only initData writes this holder, through value; screens observe it through the read-only
     * viewState.
     */
    private val viewStateLiveData: MediatorLiveData<InspirationViewState> = MediatorLiveData()
    override val viewState: LiveData<InspirationViewState>
        get() = viewStateLiveData

    /**
     * Buffered channel exposed as a flow via receiveAsFlow, so each sent event reaches one
     * collector only and is held until that collector reads it.
     */
    private val eventChannel = Channel<HistoryViewEvent>(Channel.BUFFERED)
    private val singleStateFlow = eventChannel.receiveAsFlow()

    val singleState: Flow<HistoryViewEvent>
        get() = singleStateFlow

    init {
        init()
    }


    sealed class HistoryEvent {
        object Initial : HistoryEvent()
    }

    /**
     * Routes each event from the screen to a private handler; any event type not matched below is
     * ignored.
     */
    override fun onReceiveEvent(viewEvent: HistoryViewEvent) {
        when (viewEvent) {
            is HistoryViewEvent.Init -> {
                initData()
            }
            is HistoryViewEvent.DownloadTheme -> {
                downloadTheme(viewEvent.themeId)
            }
            is HistoryViewEvent.PauseDownload -> {
                pauseDownloadTheme(viewEvent.themeId)
            }
            is HistoryViewEvent.ResumeDownload -> {
                resumeDownloadTheme(viewEvent.themeId)
            }
            is HistoryViewEvent.DownloadThumbnail -> {
                downloadThumbnail(viewEvent.item)
            }
            // Refresh and OnlineThemeClick are handled by the inspiration page's view model only.
            else -> Unit
        }

    }

    /**
     * Walks the enum entries in declaration order, so section order follows the enum and not the
     * asset order. A type becomes a section only if it has templates and no rule rejects it. For
     * example, when the animation level is not minimal on a non-overseas device, RHYTHM and
     * HEALING are dropped, while on an overseas device only RHYTHM is dropped. TEMPLATES_ENTRY and
     * MORE_THEME are always left out here. A null map gives an empty list.
     */
    private fun assembleListData(assetsTypeMap: EnumMap<InspirationListItem.Type, MutableList<TemplateDetail>>?): MutableList<InspirationThemeSection<*>> {
        if (assetsTypeMap == null) {
            return mutableListOf()
        }
        val infoList = mutableListOf<InspirationThemeSection<*>>()
        InspirationListItem.Type.entries.forEach { tpe ->
            assetsTypeMap[tpe]?.let {
                //data empty or action needless
                if (it.isEmpty() || (photoFrameClockTypes.contains(tpe)
                            && AppFeatureUtil.isClockPhotoFrameFeature().not())
                    || (tpe == InspirationListItem.Type.BIG_CLOCK &&
                            AppFeatureUtil.isBigClockTheme.not())
                    || (DeviceUtils.isMinimalAnimationLevel().not() && (if (DeviceUtils.isOnePlusOverseas()) {
                        rhythmTypes
                    } else {
                        rhythmAndHealingTypes
                    }).contains(tpe))
                    || (AppFeatureUtil.isLightWeightOs && (if (DeviceUtils.isOnePlusOverseas()) {
                        blossomsHealingTypes
                    } else {
                        blossomsAndCompositionTypes
                    }).contains(tpe))
                    || tpe == InspirationListItem.Type.TEMPLATES_ENTRY
                    || tpe == InspirationListItem.Type.MORE_THEME
                ) {
                    // Leaves only this type's lambda, so the loop goes on to the next enum entry.
                    return@let
                }

                infoList.add(InspirationThemeSection(it, tpe))
            }
        }
        return infoList
    }

    private fun downloadTheme(themeId: String) {
        mOnlineThemeRepo.downloadTheme(themeId)
    }

    private fun downloadThumbnail(item: OnlineThemeItem) {
        // Runs in viewModelScope on the IO dispatcher, so the download job is cancelled when the
        // view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            mOnlineThemeRepo.downloadThumbnail(item, appContext)
        }
    }

    /**
     * Flattens the per-type template beans into one list in asset order. Each detail is changed in
     * place: it takes its parent bean's inspirationTypeName, which later code may read from the
     * detail alone.
     */
    private fun getInspirationDataFromAsset(): List<TemplateDetail> {
        val iThemeEditService =
            ServiceProvider.getService(IThemeEditService::class.java) as IThemeEditService
        val templateBeans =
            iThemeEditService.loadInspirationDataFromAsset(appContext)
        val fullList = mutableListOf<TemplateDetail>()
        templateBeans.forEach { templateBean ->
            templateBean.templates.forEach { templateDetail ->
                templateDetail.inspirationTypeName = templateBean.inspirationTypeName
                fullList.add(templateDetail)
            }
        }

        return fullList
    }

    /**
     * Groups one flat list two ways. templatesByType keys by inspirationType and feeds the visible
     * sections. templatesByTheme keys by inspirationTheme and goes to InspirationTemplateStore. Both maps
     * hold the same TemplateDetail instances, in asset order.
     */
    private fun getInspirationDataList(): List<InspirationThemeSection<*>> {
        val fullList = getInspirationDataFromAsset()
        val templatesByType =
            EnumMap<InspirationListItem.Type, MutableList<TemplateDetail>>(
                InspirationListItem.Type::class.java
            )
        val templatesByTheme = EnumMap<InspirationThemeTemplate.Theme, MutableList<TemplateDetail>>(
            InspirationThemeTemplate.Theme::class.java
        )
        // A single pass fills both maps. For example, A(type X, theme T1) and B(type X, theme T2)
        // give byType {X: [A, B]} and byTheme {T1: [A], T2: [B]}.
        fullList.forEach { templateDetail ->
            templateDetail.inspirationType.also { type ->
                if (templatesByType.containsKey(type)) {
                    templatesByType[type]?.add(templateDetail)
                } else {
                    templatesByType[type] =
                        mutableListOf<TemplateDetail>().apply {
                            add(templateDetail)
                        }
                }
            }

            templateDetail.getInspirationTheme().also { theme ->
                if (templatesByTheme.containsKey(theme)) {
                    templatesByTheme[theme]?.add(templateDetail)
                } else {
                    templatesByTheme[theme] =
                        mutableListOf<TemplateDetail>().apply {
                            add(templateDetail)
                        }
                }
            }
        }

        // Launched as a separate job, so the sections below are returned without waiting for the
        // store refresh; it runs in viewModelScope's own context, not on the IO thread that called
        // this method.
        viewModelScope.launch {
            InspirationTemplateStore.refreshTemplates(templatesByTheme)
        }

        return assembleListData(templatesByType)
    }

    private fun initData() {
        AppLogger.log(TAG, "initData()")
        viewModelScope.launch {
            // Both loads start at once; the local result is awaited first so the list can show
            // before the theme store answers.
            val asyncLocal = async(Dispatchers.IO) {
                getInspirationDataList()
            }
            val asyncThemeStore = async(Dispatchers.IO) {
                ThemeStoreDataService.getOrCreate(appContext).requestDefaultMoreRes()
            }

            // If no state exists yet, a new InspirationViewState is built with these items and
            // default values for the rest; otherwise copy keeps the existing fields and replaces
            // only the items.
            val localResult = asyncLocal.await()

            //有数据先刷新
            viewStateLiveData.value = viewStateLiveData.value?.copy(
                items = localResult.toMutableList()
            ) ?: InspirationViewState(
                localResult.toMutableList(),
                null,
                false,
                null,
                emptyMap()
            )

            // A null result, or one without moreResName, leaves the state as the local list alone.
            val moreResResult = asyncThemeStore.await()
            if (moreResResult?.moreResName != null) {
                // The value was set just above, so copy applies to the state holding the local
                // items, and moreResDpInfo is added to it.
                viewStateLiveData.value = viewStateLiveData.value?.copy(
                    moreResDpInfo = moreResResult,
                    items = localResult.toMutableList()
                )
            }
        }
    }

    private fun pauseDownloadTheme(themeId: String) {
        mOnlineThemeRepo.pauseDownload(themeId)
    }

    private fun resumeDownloadTheme(themeId: String) {
        mOnlineThemeRepo.resumeDownload(themeId)
    }

    /**
     * Ignores modelClass and always returns a HistoryViewModel, so the unchecked cast only holds
     * when a HistoryViewModel is requested.
     */
    class HistoryViewModelFactory : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Takes the application context and the data service's online theme repository from
            // the app-wide singletons.
            return HistoryViewModel(
                AbsWallpapersApp.getInstance().applicationContext,
                (ServiceProvider.getService(IDataService::class.java) as IDataService).onlineThemeRepo
            ) as T
        }
    }

}
