/*
 * Stateless object. The three statement addresses are rebuilt from a system property on every
 * read, so a property set at runtime applies to the next read. getViewHolderFromViewPager reaches
 * into the pager's inner RecyclerView to find a page by its view type.
 */
package com.oplus.wallpapers.themes.edit

import android.content.res.Resources
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.viewpager.COUIViewPager2

/**
 * Helpers of the theme-edit screen: screen width, the web pages of the statement dialog and the
 * pager's view holder for a page role.
 */
object WallpapersUtils {
    /** Base address of the statement pages; a local server unless the setting names another. */
    private val webBase: String
        get() = System.getProperty("wallpapers.statement.base", "http://127.0.0.1")!!

    val USER_AGREEMENT_URL: String get() = "$webBase/user_agreement"
    val PRIVACY_POLICY_URL: String get() = "$webBase/privacy_policy"
    val BE_USER_EXPERIENCE_PLAN_URL: String get() = "$webBase/user_experience_plan"

    /**
     * System resources give the full display width in pixels, not the width of an activity's
     * window.
     */
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * The bound holder of the first page whose view type is [role] (see [WallpaperRole]), or null
     * when the pager has no such page or it is not laid out.
     */
    fun getViewHolderFromViewPager(role: Int, pager: COUIViewPager2?): RecyclerView.ViewHolder? {
        // The pager's first child must be its RecyclerView; anything else, or a null pager, gives
        // null.
        val list = pager?.getChildAt(0) as? RecyclerView ?: return null
        val adapter = list.adapter ?: return null
        for (position in 0 until adapter.itemCount) {
            if (adapter.getItemViewType(position) == role) {
                // Only the first matching position is tried; if its holder is off screen or not
                // bound yet, the result is null.
                return list.findViewHolderForAdapterPosition(position)
            }
        }
        return null
    }
}
