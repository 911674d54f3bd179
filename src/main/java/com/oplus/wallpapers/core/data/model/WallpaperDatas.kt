/*
 * Holds process-wide wallpaper state in a singleton object: bitmaps from the create flow, a
 * brightness flag per bitmap, a map keyed by bitmap hash code and system wallpaper infos, plus one
 * listener slot for each of two callers. setCreateBitmap rebuilds the bitmap-derived collections
 * together and then notifies the create listener, while releaseBitmaps drops only the bitmap
 * array.
 */
package com.oplus.wallpapers.core.data.model

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.core.data.model.bean.WallpaperInfo
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker

object WallpaperDatas {
    /**
     * Each slot holds at most one listener; registering again replaces the previous one.
     */
    private  var mSystemWallpaperDataChangeListener: OnWallpaperDataChangeListener? = null
    private  var mCreateWallpaperDataChangeListener: OnWallpaperDataChangeListener? = null
    private var mIsWallpaperBrights = arrayListOf<Boolean>()
    private var mCreateBitmaps: Array<Bitmap>? = null
    private var mSystemWallpaperInfos: ArrayList<WallpaperInfo>? = null
    /**
     * Keyed by Bitmap.hashCode(), with each value starting as false; bitmaps with equal hash codes
     * share one entry.
     */
    private var mBitMapHashMap = hashMapOf<Int, Boolean>()

    /**
     * These getters return the live mutable collections, not copies.
     */
    val bitMapHashMap: HashMap<Int, Boolean>
        get() = mBitMapHashMap
    val createBitmaps: Array<Bitmap>?
        get() = mCreateBitmaps
    val isWallpaperBrights: ArrayList<Boolean>
        @JvmName("getIsWallpaperBrights")
        get() = mIsWallpaperBrights
    val systemWallpaperInfos:ArrayList<WallpaperInfo>?
        get() = mSystemWallpaperInfos


    /**
     * Register the observer for wallpaperDataChange.
     *
     * @param listener the target observer to be registered.
     */
    fun registerWallpaperDataChangeListener(listener: OnWallpaperDataChangeListener, isFromWallpaperCreateActivity: Boolean) {
        if (isFromWallpaperCreateActivity) {
            mCreateWallpaperDataChangeListener = listener
        } else {
            mSystemWallpaperDataChangeListener = listener
        }
    }

    /**
     * Unregister the observer.
     */
    fun unregisterWallpaperDataChangeListener(isFromWallpaperCreateActivity: Boolean) {
        if (isFromWallpaperCreateActivity) {
            mCreateWallpaperDataChangeListener = null
        } else {
            mSystemWallpaperDataChangeListener = null
        }
    }
    /**
     * Listener to observe the update of wallpaper.
     */
    fun releaseBitmaps(){
        mCreateBitmaps=null
    }

    fun setCreateBitmap(context: Context,list: Array<Bitmap?>) {
        // Nulls are dropped first, so [a, null, b] becomes [a, b] and every index below refers to
        // the filtered array.
        mCreateBitmaps = list.filterNotNull().toTypedArray()
        mBitMapHashMap.clear()
        mIsWallpaperBrights.clear()
        for (i: Int in mCreateBitmaps!!.indices) {

            mCreateBitmaps?.get(i)?.let { bitmap ->
                mBitMapHashMap.put(bitmap.hashCode(), false)
            }
            // Keeps isWallpaperBrights[i] aligned with createBitmaps[i].
            mIsWallpaperBrights.add(BitmapBrightnessChecker.getInstance().isBright(context,mCreateBitmaps?.get(i)))
        }
        // Only the create listener is notified; the system listener is never called here.
        mCreateWallpaperDataChangeListener?.onWallpaperDataChange()
    }

    interface OnWallpaperDataChangeListener {
        fun onWallpaperDataChange()
    }
}
