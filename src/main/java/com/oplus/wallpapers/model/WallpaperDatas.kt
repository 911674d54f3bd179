package com.oplus.wallpapers.model

import android.content.Context
import android.graphics.Bitmap
import com.oplus.wallpapers.wallpaperpreview.BitmapBrightnessChecker

/**
 * Store wallpaper data.
 */
object WallpaperDatas {
    /**Holds each bitmap's HashCode and a flag for it*/
    private var mBitMapHashMap = HashMap<Int, Boolean>()
    /**
     * Set by setCreateBitmap and nulled by releaseBitmaps, which leaves the hash map and
     * brightness list in place.
     */
    private var mCreateBitmaps: Array<Bitmap?>? = null
    private var mSystemWallpaperInfos: ArrayList<WallpaperInfo>? = null

    /**Whether each create bitmap is bright*/
    private var mIsWallpaperBrights = ArrayList<Boolean>()

    /**
     * Get mBitMapHashMap.
     * @return the hashmap.
     */
    fun getBitMapHashMap(): HashMap<Int, Boolean>{
        return mBitMapHashMap
    }

    /**
     * Get create bitmaps.
     * @return the create bitmaps.
     */
    fun getCreateBitmaps(): Array<Bitmap?>? {
        return mCreateBitmaps
    }

    /**
     * Get brightness list of wallpaper.
     * @return wallpaper brightness
     */
    fun getIsWallpaperBrights(): ArrayList<Boolean> {
        return mIsWallpaperBrights
    }

    /**
     * Get system wallpaper info.
     * @return system wallpaper info.
     */
    fun getSystemWallpaperInfos(): ArrayList<WallpaperInfo>? {
        return mSystemWallpaperInfos
    }

    /**
     * Register wallpaper data change listener.
     * @param listener listener
     * @param isCreateWallpaper if or not create wallpaper
     */
    fun registerWallpaperDataChangeListener(listener: OnWallpaperDataChangeListener, isCreateWallpaper: Boolean) {
        // Only one listener per kind is held; registering again replaces the previous one.
        if (isCreateWallpaper) {
            mCreateWallpaperDataChangeListener = listener
        } else {
            mSystemWallpaperDataChangeListener = listener
        }
    }

    /**
     * Release the create bitmaps
     */
    fun releaseBitmaps(){
        mCreateBitmaps=null
    }

    /**
     * set create bitmaps.
     * @param list bitmaps
     */
    fun setCreateBitmap(context: Context,list: Array<Bitmap?>) {
        // The hash map and brightness list are cleared before refilling so their entries match
        // only the new array.
        mCreateBitmaps = list
        mBitMapHashMap.clear()
        mIsWallpaperBrights.clear()
        // The brightness list gets one entry for every index, null bitmaps included, so it stays
        // index aligned with the array; the hash map skips nulls and merges bitmaps with equal
        // hash codes.
        for (i: Int in mCreateBitmaps!!.indices) {

            mCreateBitmaps?.get(i)?.let { bitmap ->
                mBitMapHashMap.put(bitmap.hashCode(), false)
            }
            mIsWallpaperBrights.add(BitmapBrightnessChecker.getInstance().isBright(context,mCreateBitmaps?.get(i)))
        }
        // The listener is called after both collections are rebuilt, so it reads consistent data.
        mCreateWallpaperDataChangeListener?.onWallpaperDataChange()
    }

    /**
     * Set system wallpaper info.
     * @param info wallpaper info.
     */
    fun setSystemWallpaperInfos(info: ArrayList<WallpaperInfo>?) {
        mSystemWallpaperInfos = info
        mSystemWallpaperDataChangeListener?.onWallpaperDataChange()
    }

    /**
     * Unregister the wallpaper data listener.
     * @param isCreateWallpaper if or not create wallpaper.
     */
    fun unregisterWallpaperDataChangeListener(isCreateWallpaper: Boolean) {
        if (isCreateWallpaper) {
            mCreateWallpaperDataChangeListener = null
        } else {
            mSystemWallpaperDataChangeListener = null
        }
    }

    /**
     * OnWallpaperDataChangeListener interface to listen for wallpaper data changes.
     */
    interface OnWallpaperDataChangeListener {
        /**
         * Callback method invoked when wallpaper data is changed.
         */
        fun onWallpaperDataChange()
    }

    private var mCreateWallpaperDataChangeListener: OnWallpaperDataChangeListener? = null
    private var mSystemWallpaperDataChangeListener: OnWallpaperDataChangeListener? = null
}
