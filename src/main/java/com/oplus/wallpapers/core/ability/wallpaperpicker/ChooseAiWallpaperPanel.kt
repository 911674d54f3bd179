/*
 * Shows a bottom-sheet panel with a three-column grid of AI wallpaper items, or an animated empty
 * state when there are none. Items come from the fragment arguments and can later be replaced
 * through updateItems. When the data repository reports a finished AI wallpaper, the panel closes
 * and hands the result to the listener. A footer is shown in one of two places: a fixed view under
 * the list when every item fits without scrolling, otherwise a full-width row inside the list. The
 * footer placement is rechecked after layout, on scroll and after data changes.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.panel.COUIBottomSheetDialog
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.d
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.anim.EffectiveAnimationView
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.fragment.BaseBlurBackgroundFragment
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.AIMixWallpaperItem
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooserAiWallpaperItem
import com.oplus.wallpapers.core.data.model.aiwallpaper.AiWallpaperChooserCallBack
import com.oplus.wallpapers.core.data.service.IDataService
import com.oplus.wallpapers.rely.AbsWallpapersApp
import com.oplus.wallpapers.rely.service.ServiceProvider
import com.oplus.wallpapers.rely.utils.DimenUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import com.oplus.wallpapers.rely.utils.setTopMargin
import com.support.appcompat.R.attr
import java.io.File
import kotlin.math.roundToInt

class ChooseAiWallpaperPanel : BaseBlurBackgroundFragment() {
    /**
     * Read from the arguments on first access and then kept, so updateItems changes this same list
     * in place. A missing bundle or an entry that is not an ArrayList yields an empty list; the
     * element type is not checked because of type erasure.
     */
    private val aiWallpaperItems: ArrayList<ChooserAiWallpaperItem> by lazy {
        (arguments?.getSerializable(KEY_AI_WALLPAPER_ITEMS) as? ArrayList<ChooserAiWallpaperItem>)
            ?: ArrayList()
    }

    private var wallpaperRoot: View? = null
    private var wallpaperList: COUIRecyclerView? = null
    private var mChooserAiWallpaperPanelListAdapter: ChooseAiWallpaperPanelListAdapter? = null
    private var llEmpty: View? = null
    private var footerTextFixed: TextView? = null
    private var eaWallpaperEmpty: EffectiveAnimationView? = null
    /**
     * Set only by setArguments and kept in this instance, not in the bundle that carries the
     * items.
     */
    private var callback: WallpaperPickerListener? = null

    companion object {
        private const val KEY_AI_WALLPAPER_ITEMS = "aiWallpaperItems"
    }

    /**
     * Registered in onViewCreated and removed in onDestroy, so results arrive only while the view
     * is set up. The sheet is dismissed even when no listener is set; only the selection report
     * depends on callback.
     */
    private val aiWallpaperChooserCallBack = object : AiWallpaperChooserCallBack {
        override fun chooser(aiWallpaperVideo: String, aiWallpaperPreViewPath: String) {
            parentCOUIDialogFragment?.dismiss()
            parentCOUIDialogFragment?.dismiss()
            if (callback != null) {
                // Both file paths become content URIs under the same provider authority;
                // getUriForFile throws if a file lies outside the provider's configured paths. The
                // item is sent with type 3 and the flag true.
                callback?.onWallpaperSelect(
                    3,
                    AIMixWallpaperItem(
                        3,
                        FileProvider.getUriForFile(
                            attachContext,
                            "com.oplus.wallpapers.fileProvider",
                            File(aiWallpaperVideo)
                        ).toString(),
                        FileProvider.getUriForFile(
                            attachContext,
                            "com.oplus.wallpapers.fileProvider",
                            File(aiWallpaperPreViewPath)
                        ).toString()
                    ), true
                )
            }
        }
    }

    private val mItemDecoration: GridItemDecoration by lazy {
        DimenUtils.getDimenPixelSize(
            attachContext,
            R.dimen.home_item_inner_padding
        )
        // With side margin, spacing and offset all zero, every horizontal inset comes out as 0 and
        // only the top gap has an effect.
        GridItemDecoration(
            3,
            0f,
            0f,
            0f
        )
    }

    /**
     * Gives each column the same content width even though the outer columns also carry side
     * margins. Each column's share of the parent width is split into a left and a right inset.
     * Each column's inset on the trailing side is remembered so the next column can take the rest
     * of the spacing.
     */
    private class GridItemDecoration(
        private val mSpanCount: Int,
        private val mSideMargin: Float,
        private val mSpacing: Float,
        private val mMarginOffset: Float
    ) : RecyclerView.ItemDecoration() {

        /**
         * The -1 entry makes column 0 start with a leading inset of exactly mSideMargin, because
         * spacing minus (spacing minus side margin) leaves the side margin.
         */
        private val mSpacingOffsets = mutableMapOf<Int, Float>(-1 to (mSpacing - mSideMargin))

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Example: width 300, side margin 12, spacing 6, offset 0 and 3 spans give (300 - 24 -
            // 12) / 3 = 88 px of content per column.
            val mGridContentSpanWidth =
                (parent.measuredWidth - (2 * mSideMargin) + mMarginOffset - (mSpacing * (mSpanCount - 1))) / mSpanCount
            if (mSpanCount > 1) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Positions are shifted by one before taking the column. Kotlin's remainder keeps
                // the sign of the dividend, so position 0 gives -1, 1 gives 0, 3 gives 2 and 4
                // gives 0 again.
                val index = ((
                        if (childAdapterPosition < 0)
                            parent.getChildLayoutPosition(view)
                        else
                            childAdapterPosition
                        ) - 1) % mSpanCount

                // LTR & RTL
                when (view.context.resources.configuration.layoutDirection) {
                    View.LAYOUT_DIRECTION_RTL -> {
                        // Mirror of the LTR case: the leading inset sits on the right and the
                        // value carried to the next column is the left inset.
                        outRect.right =
                            (mSpacing - (mSpacingOffsets[index - 1] ?: 0f)).roundToInt()
                        outRect.left = (parent.measuredWidth.toFloat() / mSpanCount -
                                outRect.right - mGridContentSpanWidth).roundToInt()
                        if (!mSpacingOffsets.containsKey(index)) {
                            mSpacingOffsets[index] = outRect.left.toFloat()
                        }
                    }

                    else -> {
                        // Continuing the 300 px example, each column gets 100 px. Column 0 gets
                        // left 12 and right 0. Column 1 gets left 6 - 0 = 6 and right 6. Column 2
                        // gets left 6 - 6 = 0 and right 12. Every column keeps 88 px, and
                        // neighbouring columns are 6 px apart.
                        outRect.left = (mSpacing - (mSpacingOffsets[index - 1] ?: 0f)).roundToInt()
                        outRect.right = (parent.measuredWidth.toFloat() / mSpanCount -
                                outRect.left - mGridContentSpanWidth).roundToInt()
                        // Each column's value is stored only the first time, so it is not
                        // recomputed if the parent width changes later.
                        if (!mSpacingOffsets.containsKey(index)) {
                            mSpacingOffsets[index] = outRect.right.toFloat()
                        }
                    }
                }
                // Every item in a multi-column grid gets the same top gap, including a full-width
                // footer row.
                outRect.top = view.context.resources.getDimensionPixelSize(R.dimen.theme_manager_item_gap)
            }
        }
    }

    /**
     * Runs once after the first layout: it unregisters itself and then lets the panel decide where
     * the footer goes, once visible positions are known.
     */
    private class FooterLayoutListener(
        private val recyclerView: COUIRecyclerView,
        private val panel: ChooseAiWallpaperPanel
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            panel.checkAndUpdateFooterVisibility()
        }
    }

    /**
     * Falls back to the application-scope context while the fragment is detached.
     */
    private val attachContext: Context
        get() = context ?: AbsWallpapersApp.getAppScope()

    private fun initList() {
        wallpaperList?.run {
            //add Animation transition
            val commonItemAnimator = DefaultItemAnimator()
            commonItemAnimator.moveDuration = 250
            commonItemAnimator.changeDuration = 250
            mChooserAiWallpaperPanelListAdapter =
                ChooseAiWallpaperPanelListAdapter(
                    attachContext,
                    wallpaperList!!
                )
            adapter = mChooserAiWallpaperPanelListAdapter

            val rvLayoutManager = GridLayoutManager(
                attachContext,
                3,
                RecyclerView.VERTICAL,
                false
            )
            // The position equal to the item count, just past the last item, is treated as the
            // footer only while the adapter reports it shown. That row spans all three columns,
            // and every other position takes one column.
            rvLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = mChooserAiWallpaperPanelListAdapter
                    val itemCount = aiWallpaperItems.size
                    val isFooterPosition = adapter?.isFooterShown() == true && position == itemCount
                    return if (isFooterPosition) 3 else 1
                }
            }
            layoutManager = rvLayoutManager
            setHasFixedSize(true)
            addItemDecoration(mItemDecoration)
            itemAnimator = commonItemAnimator
            this.setSpringBackTension(5f)
            this.setItemViewCacheSize(21)

            // Items are handed over only after the adapter and layout manager are attached. The
            // empty or list state is then chosen from the same list.
            mChooserAiWallpaperPanelListAdapter?.setItems(aiWallpaperItems)
            showEmpty(aiWallpaperItems.isEmpty())
            // A scroll can bring the list to a state where it no longer scrolls, so the footer
            // placement is rechecked on every scroll as well as after the first layout.
            viewTreeObserver.addOnGlobalLayoutListener(FooterLayoutListener(this, this@ChooseAiWallpaperPanel))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    checkAndUpdateFooterVisibility()
                }
            })
        }
    }

    private fun initOnBackKeyListener() {
        // Back is consumed on both key-down and key-up but acted on only at key-up, so one press
        // closes the sheet once. Other keys return false and pass through.
        setDialogOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    (parentFragment as? COUIBottomSheetDialogFragment)?.m()
                }
                return@setDialogOnKeyListener true
            }
            false
        }

        setOnBackInvokedLocalListener {
            if (d.b(context)) {
                (parentFragment as? COUIBottomSheetDialogFragment)?.m()
            }
        }
    }

    private fun showEmpty(isEmpty: Boolean) {
        if (isEmpty) {
            // The animation calls run only when the empty view is INVISIBLE, which is the state
            // the non-empty branch leaves it in, so a switch from list to empty goes through them.
            if (llEmpty?.visibility == View.INVISIBLE) {
                eaWallpaperEmpty?.run {
                    if (w()) {
                        p()
                        setAnimation(R.raw.ai_empty)
                    }
                    C()
                }
            }
            wallpaperList?.visibility = View.GONE
            llEmpty?.visibility = View.VISIBLE
            footerTextFixed?.visibility = View.GONE
            mChooserAiWallpaperPanelListAdapter?.setFooterVisible(false)
        } else {
            wallpaperList?.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the empty view measured, so updateMargin can read a
            // non-zero height.
            llEmpty?.visibility = View.INVISIBLE
            // Posted so the check runs after the list has laid out and visible positions are
            // valid.
            wallpaperList?.post {
                checkAndUpdateFooterVisibility()
            }
        }
    }

    private fun updateMargin() {
        wallpaperRoot?.let { rootView ->
            rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 确保Empty视图已测量完成
                    if (llEmpty?.height == 0) return

                    // The listener keeps waiting while the empty view still has zero height, and
                    // removes itself only once a real height is available.
                    rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val emptyHeight = llEmpty?.height ?: 0
                    val toolbarHeight = attachContext.resources.getDimensionPixelSize(R.dimen.toolbar_min_height)
                    // Places the empty view's centre at 45% of the space below the toolbar.
                    // Example: content 1200, toolbar 150, empty 300 gives 1050 * 0.45 - 150 =
                    // 322.5, stored as 322. Note that emptyHeight / 2 is integer division.
                    val topMargin = (contentView.height - toolbarHeight) * 0.45 - (emptyHeight / 2)

                    LogUtils.log("ChooseAiWallpaperPanel", " llEmpty.topMargin:$topMargin")
                    llEmpty?.setTopMargin(topMargin.toInt())
                }
            })
        }
    }

    /**
     * Each call adds a new one-shot margin listener and posts a full rebind, so the rebind runs
     * after the pending layout pass.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun initPanelSize() {
        updateMargin()
        wallpaperList?.post {
            mChooserAiWallpaperPanelListAdapter?.notifyDataSetChanged()
        }
    }

    @SuppressLint("InflateParams")
    override fun initView(panelView: View) {
        super.initView(panelView)

        val inflater = LayoutInflater.from(attachContext)
        // Inflated without a parent, so the root's layout attributes in the XML are not applied;
        // addView then gives it the content view's default layout params.
        val view = inflater.inflate(R.layout.choose_ai_wallpaper_panel_layout, null, false)

        view.findViewById<COUIToolbar>(R.id.toolbar)?.run {
            setTitle(context.getString(R.string.ai_wallpaper_entrance))
            titleView?.let {
                (it as? TextView)?.ellipsize = TextUtils.TruncateAt.END
            }
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_panel_cancel)
            menu.findItem(R.id.cancel)
                .setOnMenuItemClickListener {
                    (parentFragment as? COUIBottomSheetDialogFragment)?.m()
                    true
                }
            getCOUITitleTextView().setSingleLine()
        }
        // These fields must be set before updateMargin and initList, which read them; initList
        // dereferences wallpaperList with !!.
        wallpaperList = view.findViewById(R.id.ai_wallpaper_list)
        llEmpty = view.findViewById(R.id.ll_empty)
        eaWallpaperEmpty = view.findViewById(R.id.eaWallpaperEmpty)
        footerTextFixed = view.findViewById(R.id.footer_text_fixed)
        view.findViewById<EffectiveAnimationView>(R.id.eaWallpaperEmpty).apply {
            repeatCount = 0
            setAnimation(R.raw.ai_empty)
        }
        wallpaperRoot = view
        (contentView as ViewGroup).addView(wallpaperRoot)

        updateMargin()
        initList()

        // When the sheet dialog invokes a() on this object, the panel forwards a dismiss notice to
        // the listener.
        parentCOUISheetDialog?.u2(object : COUIBottomSheetDialog.d0 {
            @SuppressLint("RestrictedApi")
            override fun a() {
                callback?.onPickerDismiss()
            }
        })

        initOnBackKeyListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The !! throws if the data service is not registered.
        ServiceProvider.getService(IDataService::class.java)!!.aiWallpaperRepo.unRegisterAiWallpaperReleaseCallback(aiWallpaperChooserCallBack)
    }

    @SuppressLint("RestrictedApi")
    override fun onShow(isShowOnFirstPanel: Boolean?) {
        super.onShow(isShowOnFirstPanel)
        draggableLinearLayout?.run {
            setBackgroundColor(
                com.garberex.appcompat.contextutil.a_2.a(
                    this@ChooseAiWallpaperPanel.requireContext(),
                    attr.couiColorBackgroundElevatedWithCard
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered after the view exists, so a reported result can dismiss a sheet whose
        // contents are already built.
        ServiceProvider.getService(IDataService::class.java)!!.aiWallpaperRepo.registerAiWallpaperReleaseCallback(aiWallpaperChooserCallBack)
    }

    /**
     * Overloads Fragment.setArguments(Bundle). The items travel in the bundle, while the listener
     * is only stored in a field.
     */
    fun setArguments(
        callback: WallpaperPickerListener?,
        aiWallpaperItems: ArrayList<ChooserAiWallpaperItem>
    ) {
        val bundle = Bundle()
        this.callback = callback
        bundle.putSerializable(KEY_AI_WALLPAPER_ITEMS, aiWallpaperItems)
        setArguments(bundle)
    }

    fun updateItems(items: List<ChooserAiWallpaperItem>) {
        // The old contents are copied before the in-place clear, because the adapter is given both
        // the new and the previous lists.
        val oldItems = ArrayList<ChooserAiWallpaperItem>(aiWallpaperItems)
        aiWallpaperItems.clear()
        aiWallpaperItems.addAll(items)
        mChooserAiWallpaperPanelListAdapter?.updateItems(items, oldItems)
        showEmpty(items.isEmpty())

        // 更新后检查footer显示状态
        wallpaperList?.post {
            checkAndUpdateFooterVisibility()
        }
    }

    /**
     * 检查并更新footer显示状态
     */
    private fun checkAndUpdateFooterVisibility() {
        // Called from the one-shot layout listener, from every scroll, from showEmpty when items
        // exist, and after updateItems. The first two run it synchronously; the last two post it.
        wallpaperList?.let { recyclerView ->
            // 检查空列表情况
            if (aiWallpaperItems.isEmpty()) {
                footerTextFixed?.visibility = View.GONE
                mChooserAiWallpaperPanelListAdapter?.setFooterVisible(false)
                return
            }

            val layoutManager =
                recyclerView.layoutManager as? GridLayoutManager ?: return

            // 获取可见Item的位置信息
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val totalItemCount = aiWallpaperItems.size

            // The fixed footer is used only when the list can scroll neither way and the first and
            // last items are both visible. In every other case the footer becomes the list's own
            // last row.
            val canScrollDown = recyclerView.canScrollVertically(1)
            val canScrollUp = recyclerView.canScrollVertically(-1)

            // 上下都不能滚动且所有Item都可见时显示固定footer
            val shouldShowFooter = !canScrollDown && !canScrollUp &&
                    firstVisibleItemPosition <= 0 && lastVisibleItemPosition >= totalItemCount - 1

            if (shouldShowFooter) {
                footerTextFixed?.visibility = View.VISIBLE
                mChooserAiWallpaperPanelListAdapter?.setFooterVisible(false)
                // 为固定footer预留列表底部间距
                footerTextFixed?.let { footer ->
                    footer.measure(
                        View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    val footerHeight = footer.measuredHeight
                    // The bottom padding is the footer height plus 32 dp. Example: at density 3
                    // with a 48 px footer, the padding is 48 + 96 = 144 px.
                    val paddingPx = (32 * attachContext.resources.displayMetrics.density).toInt()
                    recyclerView.setPadding(
                        recyclerView.paddingLeft,
                        recyclerView.paddingTop,
                        recyclerView.paddingRight,
                        footerHeight + paddingPx
                    )
                }
            } else {
                // Switching back to the in-list footer also restores the bottom padding from the
                // resource.
                footerTextFixed?.visibility = View.GONE
                mChooserAiWallpaperPanelListAdapter?.setFooterVisible(true)
                // 恢复原始底部间距
                recyclerView.setPadding(
                    recyclerView.paddingLeft,
                    recyclerView.paddingTop,
                    recyclerView.paddingRight,
                    attachContext.resources.getDimensionPixelSize(R.dimen.wallpaper_list_bottom_padding)
                )
            }
        }
    }
}
