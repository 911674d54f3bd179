/*
 * Supplies a RecyclerView-backed pager with one page per entry in viewHolderTypes, each created
 * from a TemplateFactory template for the AOD, lock or desktop screen. As pages are created, the
 * adapter keeps the latest holder of each kind in a field, so callers can reach the lock and
 * desktop pages. The same fields also link the AOD page to the lock template: whichever of the two
 * is created second passes the lock template to the AOD holder. Binding a page only refreshes its
 * content, and isEditing is derived from the lock and desktop holders' scaled state.
 */
package com.oplus.wallpapers.themes.edit.viewpager

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.oplus.wallpapers.business.themeedit.mvvm.viewmodel.ViewModelAggregator
import com.oplus.wallpapers.business.themeedit.template.TemplateFactory
import com.oplus.wallpapers.business.themeedit.template.lockscreen.BaseLockscreenTemplate
import com.oplus.wallpapers.business.themeedit.template.lockscreen.LockscreenView
import com.oplus.wallpapers.business.themeedit.viewholder.AodViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.core.data.utils.ThemeStoreUtils
import com.oplus.wallpapers.rely.utils.LogUtils

/**
 * viewHolderTypes sets both the page count and each position's view type, and any value other than
 * 0, 1 or 2 makes onCreateViewHolder throw.
 */
class ViewPagerAdapter(
    private val viewModelAggr: ViewModelAggregator,
    private val viewHolderTypes : IntArray,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "ViewPagerAdapter"
    }

    /**
     * Each of these holder fields stays null until RecyclerView creates that kind of page, so the
     * getters and isEditing can see null.
     */
    private var aodViewHolder: AodViewHolder? = null

    private var lockViewHolder: LockViewHolder? = null

    private var desktopViewHolder: DesktopViewHolder? = null

    fun getLockViewHolder(): LockViewHolder? {
        return lockViewHolder
    }

    fun getDesktopViewHolder(): DesktopViewHolder? {
        return desktopViewHolder
    }

    /**
     * This is true if either the lock or desktop page reports a scaled view, and a page that has
     * not been created yet counts as not scaled.
     */
    fun isEditing(): Boolean {
        return (lockViewHolder?.isViewScaled() == true) || (desktopViewHolder?.isViewScaled() == true)
    }

    /** Whether the pages take hover input; off while a page is being dragged. */
    var isInputEnabled = true
        private set

    /**
     * Because its setter is private, isInputEnabled can only be changed through these two methods.
     */
    fun enableInputFlag() { isInputEnabled = true }

    fun disableInputFlag() { isInputEnabled = false }

    /**
     * This asks RecyclerView to rebind all pages, so each page goes through onBindViewHolder and
     * its refresh call again.
     */
    fun refreshAllPagers() = notifyDataSetChanged()

    override fun getItemCount(): Int {
        return viewHolderTypes.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewHolderTypes[position]
    }

    // View types: 0 = AOD, 1 = lock screen, 2 = desktop
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder whose class does not match its position's type is only logged and not
        // refreshed, and types outside 0 to 2 are ignored here.
        when (getItemViewType(position)) {
            0 -> {
                if (holder is AodViewHolder) {
                    holder.onReserved()
                } else {
                    LogUtils.warn(TAG, "wrong type for $position")
                }
            }
            1 -> {
                if (holder is LockViewHolder) {
                    holder.refreshLockWallpaper()
                } else {
                    LogUtils.warn(TAG, "wrong type for $position")
                }
            }
            2 -> {
                if (holder is DesktopViewHolder) {
                    holder.refreshHomeWallpaper()
                } else {
                    LogUtils.warn(TAG, "wrong type for $position")
                }
            }
        }
    }

    /**
     * Each branch stores the new holder in its field, replacing any earlier holder of the same
     * kind.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val aodTemplate = TemplateFactory.createAodTemplate(context, viewModelAggr)
            AodViewHolder(aodTemplate.getRootView(), viewModelAggr, aodTemplate).apply {
                aodViewHolder = this
                // If the lock page already exists, its template is passed in here; otherwise null
                // is passed, and the lock branch below supplies the template later.
                setLockTemplate(lockViewHolder?.getTemplate() as LockscreenView?)
            }
        }
        2 -> {
            val desktopTemplate = TemplateFactory.createDesktopTemplate(context, viewModelAggr)
            DesktopViewHolder(desktopTemplate.getRootView(), viewModelAggr, desktopTemplate).apply {
                desktopViewHolder = this
            }
        }
        1 -> {
            val lockTemplate: LockscreenView = TemplateFactory.createLockTemplate(context, viewModelAggr)
            val rootView = lockTemplate.getRootView()
            val themeData = viewModelAggr.themeData
            // For lock themes that ThemeStoreUtils flags as coming from an unknown store, a
            // BaseLockscreenTemplate has its edit state reset and its layout refreshed before use,
            // and other template types skip both steps.
            if (ThemeStoreUtils.isLockFromUnknownStore(themeData)) {
                val isBaseLockscreenTemplate = lockTemplate is BaseLockscreenTemplate
                (lockTemplate as? BaseLockscreenTemplate)?.resetEditState()
                if (isBaseLockscreenTemplate) {
                    (lockTemplate as BaseLockscreenTemplate).refreshLayout()
                }
            }
            // This links the new lock template to an AOD page that was created earlier; if the AOD
            // page is created later, its own branch reads the template from lockViewHolder
            // instead.
            aodViewHolder?.apply {
                setLockTemplate(lockTemplate)
            }
            LockViewHolder(rootView, viewModelAggr, lockTemplate).apply {
                lockViewHolder = this
            }
        }
        else -> throw IllegalStateException("Unhandled view type $viewType")
    }

}
