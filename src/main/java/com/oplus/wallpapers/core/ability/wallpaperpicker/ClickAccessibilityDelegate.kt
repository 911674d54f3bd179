/*
 * Makes an AI wallpaper card usable with TalkBack: the card is announced with the entrance string
 * as a clickable node, and an accessibility click opens the preview through the adapter without
 * the touch press animation.
 */
package com.oplus.wallpapers.core.ability.wallpaperpicker

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.oplus.wallpapers.core.ability.R
import com.oplus.wallpapers.core.ability.wallpaperpicker.bean.ChooserAiWallpaperItem
import com.oplus.wallpapers.rely.utils.LogUtils

class ClickAccessibilityDelegate(private val holder: ChooseAiWallpaperPanelListAdapter.AiWallpaperViewHolder,private val adapter: ChooseAiWallpaperPanelListAdapter,private val item: ChooserAiWallpaperItem) : View.AccessibilityDelegate(){

    /**
     * Replaces any content description already set on the host with the entrance string.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val description = holder.itemView.context.resources.getString(R.string.ai_wallpaper_entrance);
        info.contentDescription = description

        info.addAction(AccessibilityNodeInfo.ACTION_CLICK)
        info.isClickable = true
    }

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        // Only the click action is handled here; every other action goes to the default delegate.
        return if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            LogUtils.info("ChooseAiWallpaperPanelListAdapter", "ACTION_CLICK received in TalkBack mode")
            adapter.showPreview(adapter.parentActivity, item)
            true
        } else {
            super.performAccessibilityAction(host, action, args)
        }
    }
}
