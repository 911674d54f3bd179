/*
 * Keeps two static LRU caches of up to 64 entries each. One holds drawable constant states, keyed
 * either by a file's absolute path plus its length or by a package name plus a resource id. The
 * other holds bitmaps under keys the caller chooses. IconPackLoader.loadDrawable reads a
 * package-and-id entry first and stores one after a miss. Storing a file-keyed state first drops
 * every drawable entry whose key starts with that file's path, so an older entry for the same file
 * at a different length does not linger.
 */
package com.oplus.uxicon.ui.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.util.Iterator;

public abstract class IconCache {
    private static final int CACHE_SIZE = 64;
    private static LruCache<String, Object> drawableCache = new LruCache<>(CACHE_SIZE);
    private static LruCache<String, Object> bitmapCache = new LruCache<>(CACHE_SIZE);

    /**
     * The length is part of the key, so a file rewritten to a new size maps to a new entry; for
     * example, /a/b.png at 1200 bytes gives "/a/b.png#1200".
     */
    private static String fileKey(File file) {
        return file.getAbsolutePath() + "#" + file.length();
    }

    public static Bitmap getBitmap(String key) {
        return (Bitmap)bitmapCache.get(key);
    }

    public static Drawable.ConstantState getDrawableState(File file) {
        return (Drawable.ConstantState)drawableCache.get(fileKey(file));
    }

    public static Drawable.ConstantState getDrawableState(String packageName, int resId) {
        return (Drawable.ConstantState)drawableCache.get(makeKey(packageName, resId));
    }

    private static String makeKey(String packageName, int resId) {
        return packageName + "#" + resId;
    }

    public static void putBitmap(String key, Bitmap bitmap) {
        removeBitmap(key);
        bitmapCache.put(key, bitmap);
    }

    public static void putDrawableState(File file, Drawable.ConstantState state) {
        invalidate(file);
        drawableCache.put(fileKey(file), state);
    }

    public static void putDrawableState(String packageName, int resId, Drawable.ConstantState state) {
        drawableCache.put(makeKey(packageName, resId), state);
    }

    public static void invalidate(File file) {
        removeEntriesUnder(file);
    }

    /**
     * Matching is a plain string prefix test, so a directory path clears the entries of every file
     * beneath it. A file path also clears the keys of other paths that begin with the same
     * characters.
     */
    private static void removeEntriesUnder(File file) {
        if(file == null) {
            return;
        } else {
            // This walks the snapshot's key set and removes each matching key from the live cache.
            Iterator iterator = drawableCache.snapshot().keySet().iterator();
            // Iterating a copy lets entries be removed from the live cache without disturbing the
            // loop.
            while(iterator.hasNext()) {
                String next = (String)iterator.next();
                // Empty or null keys are skipped before the prefix test.
                if(!TextUtils.isEmpty(next) && next.startsWith(file.getAbsolutePath())) {
                    drawableCache.remove(next);
                }
            }

            return;
        }
    }

    private static void removeBitmap(String key) {
        bitmapCache.remove(key);
    }
}
