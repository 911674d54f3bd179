/*
 * Supplies the shared behaviour of the personal pages. It attaches the toolbar to the hosting
 * activity and pauses or resumes the carousel shadow view along with the fragment. When a subclass
 * calls initData, it registers observers on the view model's LiveData and theme flow and then
 * starts four loads. Card data is routed by finding card views among the direct children of the
 * card layout, so a layout without a given card type drops that update. The list layout fields and
 * the init flag are cleared in onDestroyView, so a recreated view binds afresh, and initData needs
 * a live view because it uses viewLifecycleOwner.
 */
package com.oplus.wallpapers.personal.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.Lifecycle
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.wallpapers.business.personalize.adapter.PictureAdapter
import com.oplus.wallpapers.business.personalize.bean.MyThemeViewData
import com.oplus.wallpapers.business.personalize.manager.PersonalizeManager
import com.oplus.wallpapers.business.personalize.view.AODCardView
import com.oplus.wallpapers.business.personalize.view.AutoSizeCardView
import com.oplus.wallpapers.business.personalize.view.BaseCardView
import com.oplus.wallpapers.business.personalize.view.BreathLightCardView
import com.oplus.wallpapers.business.personalize.view.LauncherIconCardView
import com.oplus.wallpapers.business.personalize.view.PersonalCardLayout
import com.oplus.wallpapers.business.personalize.view.RecommendListLayout
import com.oplus.wallpapers.business.personalize.view.SettingsListLayout
import com.oplus.wallpapers.business.personalize.view.WallpaperCardView
import com.oplus.wallpapers.business.personalize.viewmodel.NewPersonalViewModel
import com.oplus.wallpapers.inspiration.InspirationTemplatesActivity
import com.oplus.wallpapers.personal.R
import com.oplus.wallpapers.personal.views.MyThemeRecyclerViewScrollListenerImpl
import com.oplus.wallpapers.personal.views.MyThemeShadowViewScrollListenerImpl
import com.oplus.wallpapers.personal.views.MyThemeWallpaperBackground
import com.oplus.wallpapers.personal.views.PersonalMyThemeRecyclerView
import com.oplus.wallpapers.personal.views.WallpaperShadowView
import kotlinx.coroutines.launch
import com.oplus.wallpapers.business.personalize.R as PersonalizeR

/**
 * Base of the personalisation hub pages (phone, Realme, pad, fold-open; PersonalActivity picks one).
 * It owns the page's NewPersonalViewModel and feeds what the page layout holds: the "my themes"
 * carousel (with its wallpaper background and shadow), the setting cards of the card grid, and,
 * through the observe* hooks, the recommend and external-settings lists. The content is shown once
 * the themes have loaded.
 */
abstract class BasePersonalFragment : Fragment() {

    /**
     * viewModels() scopes the model to this fragment, so it outlives each view while its observers
     * are rebuilt with every new view.
     */
    protected val viewModel: NewPersonalViewModel by viewModels()

    private var recommendListLayout: RecommendListLayout? = null
    private var settingsListLayout: SettingsListLayout? = null
    /**
     * Keeps initData to one run per view; it is reset in onDestroyView because the next view has a
     * new viewLifecycleOwner that needs its own observers.
     */
    private var dataInitialized = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's options menu lives on the page's toolbar.
        getToolbar()?.let { (activity as? AppCompatActivity)?.setSupportActionBar(it) }
        // Runs after the toolbar may have become the action bar, so overrides style the attached
        // toolbar.
        updateToolbarStyle()
    }

    override fun onResume() {
        super.onResume()
        // The shadow view is looked up on every call, so on a layout without coeView this does
        // nothing.
        view?.findViewById<WallpaperShadowView>(PersonalizeR.id.coeView)?.resume()
    }

    override fun onPause() {
        // Pauses the shadow view before super.onPause, mirroring onResume, where it resumes after
        // super.
        view?.findViewById<WallpaperShadowView>(PersonalizeR.id.coeView)?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // These hold views of the hierarchy being destroyed, and clearing them stops the fragment
        // keeping them after the view is gone.
        recommendListLayout = null
        settingsListLayout = null
        dataInitialized = false
        super.onDestroyView()
    }

    fun getToolbar(): COUIToolbar? = view?.findViewById(R.id.toolbar)

    /** The shadow under the carousel cards (phone pages), or null when the layout has none. */
    fun getBottomShadowView(): ImageView? = view?.findViewById(PersonalizeR.id.cardBottomShadow)

    fun getRecommendListLayout(): RecommendListLayout? = recommendListLayout

    /**
     * The base class only stores this reference and reads it back through the getter; subclasses
     * fill and use it, for example in observeRecommendList.
     */
    fun setRecommendListLayout(layout: RecommendListLayout?) {
        recommendListLayout = layout
    }

    fun getSettingsListLayout(): SettingsListLayout? = settingsListLayout

    fun setSettingsListLayout(layout: SettingsListLayout?) {
        settingsListLayout = layout
    }

    /** Toolbar colours of the page; pages override. */
    open fun updateToolbarStyle() {}

    /** Called once the themes are loaded: the page's content becomes visible. */
    open fun showContent() {
        view?.findViewById<View>(R.id.contentView)?.visibility = View.VISIBLE
    }

    /** Pages that have a recommend list observe it here. */
    open fun observeRecommendList(viewModel: NewPersonalViewModel) {}

    /** Pages that have the launcher / lock screen settings list observe it here. */
    open fun observeExternalSettings(viewModel: NewPersonalViewModel) {}

    private fun cardLayout(): PersonalCardLayout? = view?.findViewById(R.id.personalCardLayout)

    private inline fun <reified T : BaseCardView> findCard(): T? {
        val layout = cardLayout() ?: return null
        // Takes the first direct child that is a T or a subclass of T, in child order, so a second
        // card of the same type, or one nested deeper, is never returned.
        return (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<T>().firstOrNull()
    }

    /**
     * Yields null when the index is outside the child range or the child at that index is not a
     * BaseCardView.
     */
    private fun cardAt(index: Int): BaseCardView? = cardLayout()?.getChildAt(index) as? BaseCardView

    fun getThemeCard(): BaseCardView? = findCard<WallpaperCardView>()

    fun getAodCard(): BaseCardView? = findCard<AODCardView>()

    protected fun firstCard(): BaseCardView? = cardAt(0)

    protected fun secondCard(): BaseCardView? = cardAt(1)

    protected fun thirdCard(): BaseCardView? = cardAt(2)

    protected fun fourthCard(): BaseCardView? = cardAt(3)

    /** The pad page's name for [initData]. */
    protected fun setupContent() = initData()

    /** Binds the page to its view model and starts loading; runs once per view. */
    protected fun initData() {
        // The flag is set before any work, so a repeated call through initData or setupContent
        // returns at once.
        if (dataInitialized) return
        dataInitialized = true
        val context = requireContext()
        setupMyThemes()

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading == false) showContent()
        }
        viewModel.wallpaperCardDataLiveData.observe(viewLifecycleOwner) { findCard<WallpaperCardView>()?.bindData(it) }
        viewModel.aodCardDataLiveData.observe(viewLifecycleOwner) { findCard<AODCardView>()?.bindData(it) }
        viewModel.iconCardDataLiveData.observe(viewLifecycleOwner) { findCard<LauncherIconCardView>()?.bindData(it) }
        viewModel.fontCardDataLiveData.observe(viewLifecycleOwner) { findCard<AutoSizeCardView>()?.bindData(it) }
        viewModel.breathLightCardDataLiveData.observe(viewLifecycleOwner) { findCard<BreathLightCardView>()?.bindData(it) }
        // The more-settings card (loaded last) shows on the grid's plain card and opens PersonalMoreActivity.
        viewModel.moreCardDataLiveData.observe(viewLifecycleOwner) { dto -> (cardLayout()?.children?.firstOrNull { it.javaClass == BaseCardView::class.java } as? BaseCardView)?.bindData(dto) }
        // The subclass hooks register before the loads below start.
        observeRecommendList(viewModel)
        observeExternalSettings(viewModel)

        // All four loads get the same context and start in this order, and none of their results
        // is passed to another here.
        viewModel.loadInspirationThemeData(context)
        viewModel.loadCardDtoData(context)
        viewModel.loadRecommendListData(context)
        viewModel.loadLauncherAndLockData(context)
    }

    /** The "my themes" carousel: its adapter, the background / shadow that follow it, and its data. */
    private fun setupMyThemes() {
        val root = view ?: return
        // Without the carousel, the background, shadow, all-themes button and flow collection are
        // all skipped.
        val recyclerView = root.findViewById<PersonalMyThemeRecyclerView>(PersonalizeR.id.myThemeRecyclerView) ?: return
        val adapter = PictureAdapter(recyclerView) { position -> recyclerView.applyCurrentTheme(position) }
        recyclerView.adapter = adapter

        val background = root.findViewById<MyThemeWallpaperBackground>(PersonalizeR.id.wallpaperBackground)
        // One listener feeds the wallpaper background and the other feeds the shadow through
        // loadShadow; if the background view is absent, its callback does nothing.
        recyclerView.addThemeScrollListener(MyThemeRecyclerViewScrollListenerImpl(root) { background?.setBitmap(it) })
        recyclerView.addThemeScrollListener(MyThemeShadowViewScrollListenerImpl(recyclerView, root) { loadShadow(root, it) })
        // The "all themes" button over the carousel opens the inspiration templates page ("All themes").
        root.findViewById<View>(PersonalizeR.id.allThemeButton)?.setOnClickListener { startActivity(Intent(it.context, InspirationTemplatesActivity::class.java)) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // the flow is collected anew after each restart.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.mytThemeViewData.collect { list ->
                    if (list.isEmpty()) return@collect
                    // A new list instance is passed on every emission.
                    adapter.submitList(list.toMutableList())
                    if (viewModel.needScrollToUsed) {
                        // Clearing the flag first makes the jump to the in-use theme happen once,
                        // not on later emissions or restarts; with no item in use, indexOfFirst
                        // passes -1.
                        viewModel.needScrollToUsed = false
                        recyclerView.scrollToUsedPosition(list.indexOfFirst { it.isInUse })
                    }
                    // After each emission the background is reset to the in-use theme, whatever
                    // the scroll listener set before.
                    list.firstOrNull { it.isInUse }?.let { background?.setBitmap(it) }
                }
            }
        }
    }

    /** The carousel shadow shows the thumbnail of the theme that ends up in the centre. */
    private fun loadShadow(root: View, data: MyThemeViewData) {
        val shadowView = root.findViewById<WallpaperShadowView>(PersonalizeR.id.coeView) ?: return
        // The coroutine is tied to the view lifecycle, and a null thumbnail leaves the shadow's
        // current bitmap in place.
        viewLifecycleOwner.lifecycleScope.launch {
            PersonalizeManager.getCachedThumbnail(data.thumbnail)?.let { shadowView.setBitmap(it) }
        }
    }
}
