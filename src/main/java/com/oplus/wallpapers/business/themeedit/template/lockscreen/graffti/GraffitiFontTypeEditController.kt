/*
 * Builds the horizontal font list in the graffiti edit panel and applies the user's choice.
 * Construction starts a coroutine that copies the built-in font options off the main thread and
 * may append a theme store entry with style -1. On the main thread it then either binds a new
 * adapter or refreshes an existing one, and scrolls to the saved style. Tapping a built-in entry
 * updates the selection and reports it through the callback. Tapping the store entry opens an
 * external picker, saves the chosen font locally under a resolved theme id, then follows the same
 * selection path.
 */
package com.oplus.wallpapers.business.themeedit.template.lockscreen.graffti

import com.oplus.wallpapers.business.themeedit.edit.filter.FilterItemDecoration
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.mvvm.helper.ViewModelManagerRegistry
import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.utils.DeviceUtils
import com.oplus.wallpapers.rely.utils.DisplayUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GraffitiFontTypeEditController(
    private val context: Context,
    private val panel: GraffitiEditPanel,
    private val viewModelAggr: ViewModelAggregator,
    private val onItemSelected: (fontType: FontOption) -> Unit
) {

    companion object {
        private const val TAG = "GraffitiFontTypeEditController"

        /**
         * Paths are either absolute system font files or relative "fonts/" paths; this code only
         * passes them through and never resolves them.
         */
        private val DEFAULT_FONT_LIST: List<FontOption> = listOf(
            FontOption(
                0,
                R.drawable.freehand_font_style1,
                "/system/fonts/Oplus-Serif.ttf"
            ),
            FontOption(
                1,
                R.drawable.freehand_font_style2,
                "fonts/Hanyi_Peach_Blossom_Spring.ttf"
            ),
            FontOption(
                2,
                R.drawable.freehand_font_style3,
                "fonts/Hanyi_Goose_Head_Song.ttf"
            ),
            FontOption(
                3,
                R.drawable.freehand_font_style4,
                "fonts/Summer_Night_Diary_Handwritten.ttf"
            ),
            FontOption(
                4,
                R.drawable.freehand_font_style5,
                "fonts/Hanyi_Artifact_Atlas.ttf"
            ),
            FontOption(
                5,
                R.drawable.freehand_font_style6,
                "fonts/Banana_Wide_Brush_Inspiration.ttf"
            ),
            FontOption(
                6,
                R.drawable.freehand_font_style7,
                "/system/fonts/SourceSansPro-SemiBold.ttf"
            )
        )

        /**
         * Unlike the default list, this one has eight entries, and the SourceSansPro font is style
         * 7 here but style 6 there, so a saved textStyle maps to a different font depending on
         * which list is active.
         */
        private val OTHER_FONT_LIST: List<FontOption> = listOf(
            FontOption(
                0,
                R.drawable.freehand_font_style1,
                "/system/fonts/Oplus-Serif.ttf"
            ),
            FontOption(
                1,
                R.drawable.freehand_font_style2,
                "fonts/MoniguedemoRegular.ttf"
            ),
            FontOption(
                2,
                R.drawable.freehand_font_style3,
                "fonts/Galada-Regular.ttf"
            ),
            FontOption(
                3,
                R.drawable.freehand_font_style4,
                "fonts/Billgates-2.ttf"
            ),
            FontOption(
                4,
                R.drawable.freehand_font_style5,
                "fonts/HYShenQiTuJianU.ttf"
            ),
            FontOption(
                5,
                R.drawable.freehand_font_style6,
                "fonts/Modak-Regular.ttf"
            ),
            FontOption(
                6,
                R.drawable.freehand_font_style8,
                "fonts/Banana_Wide_Brush_Inspiration.ttf"
            ),
            FontOption(
                7,
                R.drawable.freehand_font_style7,
                "/system/fonts/SourceSansPro-SemiBold.ttf"
            )
        )

        /**
         * Chosen once, when the companion object is first initialised, so the device check runs
         * only once per process.
         */
        private val FONT_LIST: List<FontOption> = if (DeviceUtils.isEnabledByDefault()) {
            DEFAULT_FONT_LIST
        } else {
            OTHER_FONT_LIST
        }

        /**
         * Returns the shared list itself; loadFontList copies it with toMutableList before
         * appending, so the static list never grows.
         */
        fun getFontList(): List<FontOption> {
            return FONT_LIST
        }
    }
    /**
     * Both fields are assigned only inside the main-thread block of loadFontList and stay null
     * until it runs, so an earlier call to onFontTypeSelected only logs and invokes the callback.
     */
    private var mRecyclerView: COUIRecyclerView? = null
    private var mFontAdapter: GraffitiFontTypeAdapter? = null

    /**
     * Loading starts during construction, so viewModelAggr.initScope must already be usable when
     * this controller is created.
     */
    init {
        loadFontList()
    }

    private fun loadFontList() {
        viewModelAggr.initScope.launch(Dispatchers.IO) {
            val fontList = getFontList().toMutableList()
            var moreOption: FontOption? = null
            if (ThemeStoreUtils.isThemeIndividuationPanelAvailable(context)) {
                // Stays empty unless the saved textStyle is -1, which means the last font came
                // from the theme store; then the stored store id is carried on the store entry.
                var filterName = ""
                viewModelAggr.themeData?.let {
                    it.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.let { style ->
                        if (style.textStyle == -1) {
                            filterName = style.themeStoreFontResId
                        }
                    }
                }
                // Style -1 is the entry that opens the theme store font picker
                moreOption = FontOption(
                    -1,
                    R.drawable.freehand_font_style_more,
                    "",
                    filterName
                )

                // Appended last, so the store entry always sits at position fontList.size - 1.
                fontList.add(moreOption)
            }

            // Runs as a child of the IO coroutine and switches to the main thread, because finding
            // and configuring views must happen there.
            launch(Dispatchers.Main) {
                mRecyclerView = panel.findViewById(R.id.graffiti_font_type_list)

                mRecyclerView?.let { recyclerView ->
                    val index = viewModelAggr.themeData?.inspirationTheme?.lockWallpaperStyle?.freehandBrushstrokesStyle?.textStyle
                        ?: 0

                    // When an adapter is already attached, only its selection is refreshed; the
                    // fontList built above is not passed to it.
                    if (recyclerView.adapter != null) {
                        (recyclerView.adapter as? GraffitiFontTypeAdapter)?.let { adapter ->
                            adapter.selectedStyle = index
                            adapter.notifyDataSetChanged()
                        }
                    } else {
                        mFontAdapter = GraffitiFontTypeAdapter(viewModelAggr, fontList) { pos, styleType ->
                            if (styleType.style == -1) {
                                pickThemeStoreFont(pos, styleType)
                            } else {
                                // Picking a built-in font clears the remembered store font id, so
                                // a later tap on the store entry passes an empty id to the picker.
                                moreOption?.fontResId = ""
                                onFontTypeSelected(pos, styleType)
                            }
                        }
                        recyclerView.adapter = mFontAdapter
                        recyclerView.setDispatchEventWhileScrolling(true)
                        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
                        recyclerView.addItemDecoration(
                            FilterItemDecoration(
                                recyclerView.resources.getDimensionPixelSize(R.dimen.lock_filter_item_padding),
                                recyclerView.resources.getDimensionPixelSize(R.dimen.graffiti_font_item_left_margin)
                            )
                        )
                    }

                    // Matches by style value, not position. For example, saved style 3 gives
                    // position 3, and style -1 gives the last position. Style 7 under the default
                    // list has no match and returns -1, so no scroll happens.
                    val selectedPos = fontList.indexOfLast {
                        it.style == index
                    }
                    if (selectedPos >= 0) {
                        recyclerView.scrollToPosition(selectedPos)
                    }
                }
            }
        }
    }

    private fun onFontTypeSelected(pos: Int, styleType: FontOption) {
        LogUtils.d(TAG, "onSelectFontType pos=$pos, style=${styleType.style}, path=${styleType.path}")
        // Selection is tracked by style value, so the store entry (-1) and the built-in entries
        // never collide.
        mFontAdapter?.selectedStyle = styleType.style
        mRecyclerView?.scrollToPosition(pos)
        // The callback runs before the adapter redraw, so the consumer sees the new font first.
        onItemSelected.invoke(styleType)
        mFontAdapter?.notifyDataSetChanged()
    }

    private fun pickThemeStoreFont(pos: Int, styleType: FontOption) {
        LogUtils.d(TAG, "pickThemeStoreFont pos=$pos, style=${styleType.style}, masterId=${styleType.fontResId}")
        // The picker reports a font id and name; if either is null, nothing is saved and the
        // failure toast is shown.
        ThemeStoreUtils.startThemeStoreFontPicker(viewModelAggr.activity, styleType.fontResId) { fontId, fontName ->
            if (fontId != null && fontName != null) {
                // Uses the activity's lifecycleScope, so this save is cancelled if the activity is
                // destroyed.
                viewModelAggr.activity.lifecycleScope.launch(Dispatchers.IO) {
                    var themeId = viewModelAggr.resourceSaver.getThemeId()
                    LogUtils.d(TAG, "pickThemeStoreFont isMainScreenState=${viewModelAggr.isMainScreen}, current theme id=$themeId")
                    // The theme id is resolved in one of three ways. Off the main screen, the
                    // registry's other aggregator supplies it when one exists. On the main screen
                    // of a pad device, parentThemeId replaces it unless it is -1. Otherwise the
                    // current saver's id is kept.
                    if (!viewModelAggr.isMainScreen) {
                        ViewModelManagerRegistry.getViewModelAggr(viewModelAggr)?.let { otherViewModel ->
                            themeId = otherViewModel.resourceSaver.getThemeId()
                            LogUtils.d(TAG, "pickThemeStoreFont other theme id=$themeId")
                        }
                    } else {
                        if (DisplayUtils.isPadDevice()) {
                            viewModelAggr.themeData?.let { data ->
                                if (data.parentThemeId != -1) {
                                    themeId = data.parentThemeId
                                    LogUtils.d(TAG, "pickThemeStoreFont parent theme id=$themeId")
                                }
                            }
                        }
                    }

                    // Returns null when the font cannot be saved, which leads to the failure toast
                    // below.
                    val localPath = context.saveThemeFontFile(
                        themeId,
                        fontId,
                        fontName,
                        "font_freehand_brush"
                    )

                    launch(Dispatchers.Main) {
                        if (localPath != null) {
                            // Mutates the store entry in place, so later redraws and reselection
                            // use the saved file and id.
                            styleType.path = localPath
                            styleType.fontResId = fontId
                            onFontTypeSelected(pos, styleType)
                        } else {
                            showLoadFailedToast()
                        }
                    }
                }
            } else {
                showLoadFailedToast()
            }
        }
    }

    /**
     * Used for both a cancelled or incomplete picker result and a failed local save.
     */
    private fun showLoadFailedToast() {
        Toast.makeText(
            context,
            context.getString(R.string.themestore_font_res_load_failed),
            Toast.LENGTH_SHORT
        ).show()
    }
}
