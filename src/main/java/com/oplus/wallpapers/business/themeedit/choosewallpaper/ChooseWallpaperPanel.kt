/*
 * Shows a blurred bottom panel from which the user picks a wallpaper. Construction inflates the
 * toolbar and cancel menu and sets up the list with no adapter. loadWallpapers must then be
 * called: it queries five sources through the view model at the same time, assembles them with the
 * count cap, builds the adapter and, on the main thread, attaches it and shows the panel. Both
 * item callbacks forward to the constructor lambdas and then dismiss.
 */
package com.oplus.wallpapers.business.themeedit.choosewallpaper

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.viewModels
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.aiunit.vision.GlideRequestManagers
import com.oplus.wallpapers.business.themeedit.R
import com.oplus.wallpapers.business.themeedit.view.BaseBlurBackgroundPanel
import com.oplus.wallpapers.business.themeedit.view.PanelMarginItemDecoration
import com.oplus.wallpapers.core.data.model.bean.ChooseWallpaperItem
import com.oplus.wallpapers.core.data.model.bean.WallpaperItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.lifecycleScope

/**
 * The context must be a ComponentActivity, because panelScope casts it while the panel is being
 * built and any other Context throws ClassCastException.
 */
class ChooseWallpaperPanel(
    context: Context,
    private val showLiveWallpaper: Boolean,
    private val titleClick: (ChooseWallpaperItem) -> Unit,
    private val onWallpaperSelect: (position: Int, wallpaperItem: WallpaperItem?) -> Unit,
) : BaseBlurBackgroundPanel(context, close = false) {

    /**
     * Stays null until loadWallpapers finishes, so the adapter attached in setupRecyclerView
     * during init is null.
     */
    private var wallpaperAdapter: ChooseWallpaperAdapter? = null
    private var wallpaperList: List<BaseViewObject>? = null
    /**
     * The same cap goes to both assembleListData and the adapter.
     */
    private val maxWallpaperCount by lazy {
        context.resources.getInteger(R.integer.max_number_of_system_wallpapers_displayed)
    }

    /**
     * Jobs launched here are cancelled when the activity is destroyed, not when the panel is
     * dismissed.
     */
    private val panelScope = (context as ComponentActivity).lifecycleScope

    /**
     * Scoped to the activity, so the factory is only used when the activity has no instance yet.
     */
    private val viewModel: ChooseWallpaperViewModel by (context as ComponentActivity).viewModels {
        ChooseWallpaperViewModelFactory()
    }

    /**
     * Lazy caches its first result, including null, so it must not be read before setContentView;
     * init keeps that order.
     */
    private val recyclerView: COUIRecyclerView? by lazy {
        findViewById(R.id.wallpaper_list)
    }

    init {
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.choose_wallpaper_panel_layout, null)
        // If the toolbar is missing, the title and the cancel menu are silently skipped.
        contentView.findViewById<COUIToolbar>(R.id.toolbar)?.run {
            title = context.getString(R.string.choose_wallpaper_title)
            val titleView = getTitleView()
            if (titleView is TextView) {
                titleView.ellipsize = TextUtils.TruncateAt.END
            }
            setIsTitleCenterStyle(true)
            inflateMenu(R.menu.menu_panel_cancel)
            menu.findItem(R.id.cancel).setOnMenuItemClickListener {
                dismissOnCancel(it)
            }
        }
        setContentView(contentView)

        // Hide the container of the drag handle
        M0().dragView.parent.let {
            (it as View).visibility = View.GONE
        }
        a2(true)

        setupRecyclerView()
    }


    /**
     * Returning true marks the menu click as consumed.
     */
    private fun dismissOnCancel(menuItem: MenuItem): Boolean {
        dismiss()
        return true
    }

    /**
     * Builds the list off the main thread, then attaches it and shows the panel on the main
     * thread. Each call starts a new IO job in the activity's lifecycle scope and replaces the
     * adapter, so a second call re-queries every source and shows again.
     */
    fun loadWallpapers() {
        // Each source runs in its own async child on the IO dispatcher. If any of them throws, the
        // launch fails and the panel is never shown.
        panelScope.launch(Dispatchers.IO) {
            val liveWallpaperPackagesDeferred =
                async { viewModel.getLiveWallpapers() }
            val staticWallpapersDeferred =
                async { viewModel.getStaticWallpapers() }
            val staticWallpaperGroupsDeferred =
                async { viewModel.getStaticWallpaperGroups() }
            val onlineWallpaperDeferred =
                async { viewModel.getOnlineStaticWallpapers() }
            val onlineLiveWallpaperDeferred =
                async { viewModel.getOnlineLiveWallpapers() }
            wallpaperList = viewModel.assembleListData(
                context,
                liveWallpaperPackagesDeferred.await(),
                staticWallpapersDeferred.await(),
                staticWallpaperGroupsDeferred.await(),
                onlineWallpaperDeferred.await(),
                onlineLiveWallpaperDeferred.await(),
                showLiveWallpaper,
                maxWallpaperCount
            )
            // The adapter is built only when the assembled list is non-null.
            wallpaperAdapter = wallpaperList?.let {
                ChooseWallpaperAdapter(
                    context,
                    it,
                    maxWallpaperCount,
                    { chooseWallpaperItem ->
                        titleClick(chooseWallpaperItem)
                        // dismiss runs after the caller's callback, so the panel is still showing
                        // while the callback runs.
                        dismiss()
                    }, { index, wallpaperItem ->
                        onWallpaperSelect(index, wallpaperItem)
                        dismiss()
                    }
                )
            }

            // Adapter assignment and show touch views, so they must run on the main thread.
            withContext(Dispatchers.Main) {
                recyclerView?.adapter = wallpaperAdapter
                show()
                // Set again on each load, replacing the earlier listener; on dismiss it clears
                // Glide requests tied to the content view.
                setOnDismissListener {
                    GlideRequestManagers.findRequestManager(contentView)?.clear(contentView)
                }
            }
        }
    }

    private fun setupRecyclerView() {
        recyclerView?.run {
            // Keeps up to 21 off-screen item views before they go back to the shared pool.
            setItemViewCacheSize(21)
            setDispatchEventWhileScrolling(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setNestedScrollingEnabled(true)
            addItemDecoration(PanelMarginItemDecoration(0, 0, 0, 2))
            adapter = wallpaperAdapter
        }
    }

    companion object
}
