/*
 * Holds the state behind a personalization screen: a theme list exposed as a StateFlow, one
 * LiveData per shortcut card, an external-settings list and a recommended list. Card configuration
 * is parsed once from the "param.json" asset when the ViewModel is built. Every loader walks part
 * of that configuration and resolves each item through loadCardDataWithItemKey, which first checks
 * a card cache shared in the companion and otherwise asks a creator for a new card.
 * loadInspirationThemeData publishes the first theme list and then starts bindChangeThemeLiveData.
 * Its updates pass through collectThemeData, which also reloads the cards from the second call
 * onward.
 */
package com.oplus.wallpapers.business.personalize.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.oplus.wallpapers.business.personalize.bean.BaseDto
import com.oplus.wallpapers.business.personalize.bean.CardDto
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.bean.UxConfigEntity
import com.oplus.wallpapers.business.personalize.dao.CardDtoCreatorFactory
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.core.data.model.themes.InspirationThemeData
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.InnerLogger
import com.oplus.wallpapers.rely.utils.SharedPrefsUtil
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewPersonalViewModel : ViewModel() {

    companion object {
        private const val TAG = "NewPersonalViewModel"

        // 一级界面卡片缓存
        val mCardGroups = CopyOnWriteArrayList<BaseDto>()

        /**
         * Kept in the companion so that init can compare it with the current default locale across
         * ViewModel instances.
         */
        private var currentLocale = Locale.getDefault()

        /**
         * These keys are compared with UxConfigEntity.Item.itemKey and with BaseDto.description
         * when looking up cached cards.
         */
        const val CARD_WALLPAPER_KEY = "wall_paper"
        const val CARD_AOD_KEY = "key_aod"
        const val CARD_FONT_KEY = "preference_font_display"
        const val CARD_ICON_KEY = "preference_icon_style"
        const val CARD_MORE_KEY = "preference_more_setting"
        const val CARD_BREATH_LIGHT_KEY = "key_breathing_light"

        const val LOCK_SCREEN_SETTINGS_KEY = "key_lockscreen_setting"
        const val LAUNCHER_SETTINGS_KEY = "key_desktop_setting"

        // 首次加载超过该时长（毫秒）时启用渐入动画
        const val FIRST_LOAD_DATA_TIMEOUT = 600
    }

    /**
     * Assigned in init before any loader can run, and read by every loader.
     */
    private lateinit var mJsonEntity: UxConfigEntity

    /**
     * Always replaced as a whole list, so hasChanges compares whole lists.
     */
    private val _myThemeViewData = MutableStateFlow<List<MyThemeViewData>>(emptyList())
    val mytThemeViewData: StateFlow<List<MyThemeViewData>> = _myThemeViewData

    /**
     * Starts as true and is posted as false from the IO thread once ensureThemesLoaded returns.
     */
    private val _loading = MutableLiveData(true)

    // 加载状态
    var loading: LiveData<Boolean> = _loading

    private val _wallpaperCardDataLiveData = MutableLiveData<BaseDto>()
    val wallpaperCardDataLiveData: LiveData<BaseDto> get() = _wallpaperCardDataLiveData

    private val _aodCardDataLiveData = MutableLiveData<BaseDto>()
    val aodCardDataLiveData: LiveData<BaseDto> get() = _aodCardDataLiveData

    private val _iconCardDataLiveData = MutableLiveData<BaseDto>()
    val iconCardDataLiveData: LiveData<BaseDto> get() = _iconCardDataLiveData

    private val _fontCardDataLiveData = MutableLiveData<BaseDto>()
    val fontCardDataLiveData: LiveData<BaseDto> get() = _fontCardDataLiveData

    private val _moreCardDataLiveData = MutableLiveData<BaseDto>()
    val moreCardDataLiveData: LiveData<BaseDto> get() = _moreCardDataLiveData

    private val _breathLightCardDataLiveData = MutableLiveData<BaseDto>()
    val breathLightCardDataLiveData: LiveData<BaseDto> get() = _breathLightCardDataLiveData

    private val _externalSettingsLiveData = MutableLiveData<List<BaseDto>>()
    val externalSettingsLiveData: LiveData<List<BaseDto>> get() = _externalSettingsLiveData

    // 推荐列表
    private val _recommendListLiveData = MutableLiveData<List<BaseDto>>()
    val recommendListLiveData: LiveData<List<BaseDto>> get() = _recommendListLiveData

    // 一级界面语言切换，需要重置数据
    init {
        // The configuration is parsed first, so an asset that cannot be opened or parsed makes the
        // constructor throw.
        loadJsonEntity("param.json")
        // If the locale changed since the last instance was built, the whole card cache is
        // dropped. Every card is then rebuilt by its creator instead of being served from the
        // cache.
        if (currentLocale != Locale.getDefault()) {
            currentLocale = Locale.getDefault()
            mCardGroups.clear()
        }
    }

    /**
     * Set back to true each time collectThemeData publishes a changed theme list.
     */
    var needScrollToUsed = true
    /**
     * The first collectThemeData call only sets this to false and skips the card reload. Every
     * later call reloads the cards.
     */
    var isColdStart = true

    /**
     * If the service or its repository is missing, the flow is null and the launched coroutine
     * does nothing. With debounce(100), a burst of emissions less than 100 ms apart delivers only
     * the last one. Null or empty lists are ignored, and null entries are removed before
     * collectThemeData runs.
     */
    fun bindChangeThemeLiveData(context: Context) {
        val flow = ServiceProvider.getService(IDataService::class.java)
            ?.inspirationThemeRepo?.getAllThemesLiveData()?.asFlow()
        viewModelScope.launch {
            flow?.debounce(100)?.collectLatest {
                if (!it.isNullOrEmpty()) {
                    collectThemeData(context,it.filterNotNull())
                }
            }
        }
    }

    /**
     * Maps each theme to MyThemeViewData and publishes the result only when it differs from the
     * current value. Publishing also re-arms needScrollToUsed and runs
     * PersonalizeManager.setAllThemes on IO. The card reload step runs whether or not the list
     * changed.
     */
    fun collectThemeData(
        context: Context,newData: List<InspirationThemeData>,
    ) {
        val oldData = _myThemeViewData.value
        val hasNewData = newData.map { data -> MyThemeViewData.create(data)}
        if (hasChanges(oldData, hasNewData)) {
            // Set to -1 when no theme is in use. It is only used in the log line.
            var usePos = hasNewData.indexOfFirst { it.isInUse }
            AppLogger.debug(
                TAG,
                "getInspirationThemeRepo, observe data size: ${hasNewData.size}, " +
                        "usePos: $usePos"
            )
            needScrollToUsed = true
            _myThemeViewData.value = hasNewData
            viewModelScope.launch(Dispatchers.IO){
                PersonalizeManager.setAllThemes()
            }
        }
        // 加载其他卡片
        if (!isColdStart) {
            loadCardDtoData(context)
        }else{
            isColdStart = false
        }
    }


    /**
     * Compares the lists element by element with equals. For example, old [A, B] and new [A, C]
     * differ at index 1, so the result is true. The same elements in a different order also count
     * as a change. Two null lists count as unchanged, and exactly one null list counts as changed.
     */
    private fun hasChanges(
        oldList: List<MyThemeViewData>?,
        newList: List<MyThemeViewData>?
    ): Boolean {
        if (oldList == null && newList == null) {
            return false
        }

        if (oldList == null || newList == null) {
            return true
        }

        if (oldList.size != newList.size) {
            return true
        }

        for (i in oldList.indices) {
            if (oldList[i] != newList[i]) {
                return true
            }
        }

        return false
    }

    /**
     * Runs on IO. The creator is built first, so a disabled creator returns null even when a
     * cached card exists. The AOD key is the one exception and continues while disabled.
     */
    suspend fun loadCardDataWithItemKey(
        context: Context,
        uxConfig: UxConfigEntity.Item
    ): BaseDto? {
        return withContext(Dispatchers.IO) {
            val dataSource = CardDtoCreatorFactory.createCreator(context, uxConfig)
            if (!dataSource.isEnabled && uxConfig.itemKey != CARD_AOD_KEY) {
                null
            } else {
                var dto: BaseDto? = null
                // Uses the first cached card whose description equals the item key. A cached card
                // is returned as it is, without calling onShow again.
                val cacheDto = mCardGroups.firstOrNull { uxConfig.itemKey == it.description }
                if (cacheDto == null) {
                    AppLogger.debug(TAG, "${uxConfig.itemKey} hasn't cache")
                    val cardDto = dataSource.getSettings()
                    if (cardDto != null) {
                        InnerLogger.logDetail(
                            "InnerWallpaper",
                            TAG,
                            "findCacheDto CardDto:${cardDto.title}"
                        )
                        if (cardDto is CardDto) {
                            // A new card is detached if it is a CardDto, marked shown and cached
                            // before being returned. Later calls with the same key then reuse this
                            // instance.
                            cardDto.detach()
                        }
                        cardDto.onShow()
                        mCardGroups.add(cardDto)
                        dto = cardDto
                    }
                } else {
                    AppLogger.debug(TAG, "cardDTO from cache: ${cacheDto.description}")
                    dto = cacheDto
                }
               return@withContext dto
            }
        }
    }


    /**
     * Reads the asset through the application instance, not through a caller's Context.
     */
    private fun loadJsonEntity(jsonFileName: String) {
        val inputStream =
            AbsWallpapersApp.instance.assets.open(jsonFileName)
        val gson = GsonBuilder().create()
        val reader = InputStreamReader(inputStream, Charsets.UTF_8)
        mJsonEntity = gson.fromJson(
            reader,
            UxConfigEntity::class.java
        )
    }

    fun transformDataList(dataList:List<InspirationThemeData>,fadeEnable:Boolean):List<MyThemeViewData> {
            // Collects the in-use indices together with their neighbours, clipped to the list
            // bounds. For example, with 5 themes and index 2 in use, the set is {1, 2, 3}. With
            // index 0 in use, it is {0, 1}. With no theme in use, the set is empty and nothing
            // fades.
            val selectedIndices = dataList.indices.filter { index -> dataList[index].inUse }
                .flatMapTo(mutableSetOf()) { index ->
                    listOfNotNull(index - 1, index, index + 1).filter { it in dataList.indices }
                }

            val transformedList = dataList.mapIndexed { index, theme ->
                // 转换为 MyThemeViewData，正在使用的主题及其相邻项根据条件设置渐入动画
                MyThemeViewData.create(
                    theme,
                    fadeEnable = index in selectedIndices && fadeEnable
                )
            }
        return transformedList
    }

    private  fun updateAllThemeStatistic(dataList: List<InspirationThemeData>) {
        // Counts themes per statistics type, storing both type and count as strings. For example,
        // the types [1, 1, 3] give {"1": "2", "3": "1"}.
        val targetMap = HashMap<String, String>()
        for (i in dataList.indices) {
            val type = dataList.getOrNull(i)?.let { StatisticsUtils.getThemeStatType(it) } ?: 0
            if (targetMap.containsKey(type.toString())) {
                targetMap[type.toString()] = (targetMap[type.toString()]!!.toInt() + 1).toString()
            } else {
                targetMap[type.toString()] = "1"
            }
        }
        // The counts map is converted to a string, logged, and stored under
        // "key_themes_type_number".
        val str = com.oplus.statistics.util.e.a(targetMap).toString()
        AppLogger.debug(TAG, "StatisticsInfo themeNumAll $str")
        SharedPrefsUtil.putString(AbsWallpapersApp.appContext, "key_themes_type_number", str)
        // This scope is not tied to viewModelScope, so the provider call can outlive the
        // ViewModel. A missing provider gives a null client, and the calls are then skipped. Any
        // throwable is logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val contentProviderClient =
                    AbsWallpapersApp.appContext.contentResolver.acquireUnstableContentProviderClient(
                        "com.oplus.wallpapers.InspirationThemeProvider"
                    )
                contentProviderClient?.call("statistic_style_info", null, null)
                contentProviderClient?.close()
            } catch (exception: Throwable) {
                AppLogger.error(TAG, "StatisticsInfo error $exception")
            }
        }
    }

    // 异步：加载一级界面各快捷卡片
    fun loadCardDtoData(context: Context) {
        // Every card except the "more" card loads concurrently. Each one is published to its
        // LiveData on the main thread as soon as it finishes. A null result leaves that LiveData
        // unchanged. Keys not listed in the when block are still loaded and cached, but not
        // published.
        AppLogger.debug(TAG, "start load card dto data")
        val configList = mJsonEntity.card.filterNot {
            it.itemKey == CARD_MORE_KEY
        }
        val moreSetting = mJsonEntity.card.firstOrNull { it.itemKey == CARD_MORE_KEY }
        viewModelScope.launch {
            val jobs = configList.map { uxConfig ->
                async {
                    val cardDto = loadCardDataWithItemKey(context, uxConfig)
                    cardDto?.let {
                        when (uxConfig.itemKey) {
                            CARD_WALLPAPER_KEY -> _wallpaperCardDataLiveData.value = it
                            CARD_AOD_KEY -> _aodCardDataLiveData.value = it
                            CARD_FONT_KEY -> _fontCardDataLiveData.value = it
                            CARD_ICON_KEY -> _iconCardDataLiveData.value = it
                            CARD_BREATH_LIGHT_KEY -> _breathLightCardDataLiveData.value = it
                        }
                    }
                }
            }
            // The "more" card is loaded only after all other cards finish, so it is always set
            // last.
            jobs.awaitAll()
            // 在所有任务完成后添加
            moreSetting?.let { uxConfig ->
                val cardDto = loadCardDataWithItemKey(context, uxConfig)
                cardDto?.let {
                    _moreCardDataLiveData.value = it
                }
            }
        }
    }

    // 加载本地主题列表
    fun loadInspirationThemeData(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // Timing example: if ensureThemesLoaded takes 800 ms, the fade is enabled for the
            // in-use theme and its neighbours. If it takes 300 ms, nothing fades.
            var loadStartTime = System.currentTimeMillis()
            val themes = PersonalizeManager.ensureThemesLoaded()
            _loading.postValue(false)
            withContext(Dispatchers.Main) {
                val enableFadeIn = (System.currentTimeMillis() - loadStartTime) > FIRST_LOAD_DATA_TIMEOUT
                val transformDataList = transformDataList(themes, enableFadeIn)
                // An empty result keeps the previous value. The change binding starts only after
                // this first publish.
                if(transformDataList.isNotEmpty()){
                    _myThemeViewData.value = transformDataList
                }
                bindChangeThemeLiveData(context)
            }
            // Runs on IO after the main-thread block returns.
            updateAllThemeStatistic(themes)
        }
    }

// 外部设置项
fun loadLauncherAndLockData(context: Context) {
    // Reads the child items of the last entry in the configuration's list. They are loaded one by
    // one in configuration order, and null results are skipped. An empty list is posted when there
    // is no entry or no children.
    viewModelScope.launch(Dispatchers.IO) {
        val list = ArrayList<BaseDto>()
        val  lastItem = mJsonEntity.list.lastOrNull()
        if(lastItem == null){
             _externalSettingsLiveData.postValue(list)
            return@launch
        }
        lastItem.child?.let { externalJsons ->
            for (uxConfig in externalJsons) {
                loadCardDataWithItemKey(context, uxConfig)?.let { dto ->
                    list.add(dto)
                }
            }
        }
        _externalSettingsLiveData.postValue(list)
    }
}

    fun loadRecommendListData(context: Context) {
        // Runs on the main thread, while each item load switches to IO internally. Items are
        // loaded one after another, so configuration order is kept and null results are skipped. A
        // missing recommended config publishes an empty list.
        viewModelScope.launch {
            val list = ArrayList<BaseDto>()
            val recommendConfig = mJsonEntity.recommendedList
            if(recommendConfig == null){
                _recommendListLiveData.value = list
                return@launch
            }
            recommendConfig.child?.let { recommendJsons ->
                for (uxConfig in recommendJsons) {
                     loadCardDataWithItemKey(context, uxConfig)?.let { dto ->
                        list.add(dto)
                    }
                }
            }
            _recommendListLiveData.value = list
        }
    }

}
