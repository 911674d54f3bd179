/*
 * Pager adapter for the theme editor, with one page per entry of viewHolderTypes, where each entry
 * picks an Aod, lock or desktop page. onCreateViewHolder builds each page from a
 * GroupEntityFactory group bound to the shared view model, and it remembers the latest holder of
 * each kind. onBindViewHolder then calls the matching bind method for the position's type.
 */
package com.oplus.wallpapers.business.themeedit.viewpager

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.oplus.aiunit.vision.GroupEntityFactory
import com.oplus.aiunit.vision.LogUtil
import com.oplus.wallpapers.business.themeedit.viewholder.AodViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.DesktopViewHolder
import com.oplus.wallpapers.business.themeedit.viewholder.LockViewHolder
import com.oplus.wallpapers.business.themeedit.viewmodel.ThemeEditViewModel

class ViewPagerAdapter(
    private val homeViewModel: ThemeEditViewModel,
    private val viewHolderTypes: IntArray,
    val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each holder field keeps only the most recently created holder of its type, so a second page
     * of the same type replaces the reference.
     */
    private var aodViewHolder: AodViewHolder? = null
    /**
     * Readable from outside but set only in onCreateViewHolder; it is null until a lock page has
     * been created.
     */
    var lockViewHolder: LockViewHolder? = null
        private set
    var desktopViewHolder: DesktopViewHolder? = null
        private set

    override fun getItemCount(): Int {
        return viewHolderTypes.size
    }

    /**
     * The page type is the array entry itself; for example, viewHolderTypes [1, 2] gives a lock
     * page at position 0 and a desktop page at position 1.
     */
    override fun getItemViewType(position: Int): Int {
        return viewHolderTypes[position]
    }

    /**
     * A holder whose class doesn't match the position's type is logged and left unbound, and type
     * values other than 0, 1 and 2 are skipped without a log.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_AOD -> {
                if (holder is AodViewHolder) {
                    holder.bindAod()
                } else {
                    LogUtil.e(TAG, "wrong type for $position")
                }
            }
            TYPE_LOCK -> {
                if (holder is LockViewHolder) {
                    holder.bindLock()
                } else {
                    LogUtil.e(TAG, "wrong type for $position")
                }
            }
            TYPE_DESKTOP -> {
                if (holder is DesktopViewHolder) {
                    holder.bindDesktop()
                } else {
                    LogUtil.e(TAG, "wrong type for $position")
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_AOD -> {
                val aodGroupEntity = GroupEntityFactory.createAodGroup(context, homeViewModel)
                aodViewHolder = AodViewHolder(aodGroupEntity.rootView(), homeViewModel, aodGroupEntity)
                return aodViewHolder!!
            }
            TYPE_LOCK -> {
                // 锁屏元素
                val lockGroupEntity = GroupEntityFactory.createLockGroup(context, homeViewModel)
                lockViewHolder = LockViewHolder(lockGroupEntity.rootView(), homeViewModel, lockGroupEntity)
                return lockViewHolder!!
            }
            TYPE_DESKTOP -> {
                // 桌面元素
                val desktopGroupEntity = GroupEntityFactory.createDesktopGroup(context, homeViewModel)
                desktopViewHolder =
                    DesktopViewHolder(desktopGroupEntity.rootView(), homeViewModel, desktopGroupEntity)
                return desktopViewHolder!!
            }
            else -> {
                // Reached for any viewHolderTypes entry other than 0, 1 or 2.
                throw IllegalStateException("Unhandled view type $viewType")
            }
        }
    }

    companion object {
        private const val TAG = "ViewPagerAdapter"
        private const val TYPE_AOD = 0
        private const val TYPE_LOCK = 1
        private const val TYPE_DESKTOP = 2
    }
}
