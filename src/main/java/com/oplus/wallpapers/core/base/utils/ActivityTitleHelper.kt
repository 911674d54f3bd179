package com.oplus.wallpapers.core.base.utils

import android.app.Activity
import com.oplus.wallpapers.rely.utils.AppLogger

object ActivityTitleHelper {

    /**
     * Extracts the base title by removing everything up to the last "/".
     * @param fullTitle The complete title string to be processed.
     * @return The base title: either the substring after the last "/" character,
     *         or the original string if no "/" is found.
     */
    fun extractTitle(fullTitle: String): String {
        // split never returns an empty list, so the last element always exists: "a/b/c" gives "c",
        // and a title without "/" is returned unchanged.
        val parts = fullTitle.split("/")
        return parts[parts.size - 1]
    }
    fun updateActivityTitle(activity: Activity) {
        val fullTitle = activity.title.toString()
        AppLogger.d("TitleDelegate", "setTitle fullTitle:$fullTitle")
        activity.title = extractTitle(fullTitle)
    }
}
