/*
 * Keeps decoded bitmaps in a process-wide LRU cache under path-like string keys, filled by loads
 * that run on a cached thread pool. Each cache request first drops the old entry, records the
 * requesting class and registers a fresh lock object in lockMap, then schedules the decode. The
 * loader stores the bitmap, removes the lock and calls notifyAll on it. loadCachedBitmap returns a
 * cached bitmap directly or blocks on a registered lock until a loader or removeCache wakes it.
 * removeCache and removeCacheForClass clear a key from all three maps and wake any waiters, which
 * then read null.
 */
package com.oplus.wallpapers.business.themeedit.toolkit.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.LruCache
import android.util.Size
import com.oplus.wallpapers.business.themeedit.toolkit.utils.WallpaperPathResolver
import com.oplus.wallpapers.core.data.utils.AssetsUtil
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapUtils2
import com.oplus.wallpapers.rely.utils.DeviceUtil
import com.oplus.wallpapers.themes.edit.ThemeEditActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object MemoryCacheManager {
    private const val TAG = "MemoryCache"
    /**
     * A key here means a load is registered and has not finished; the value is the monitor that
     * loadCachedBitmap waits on and that the loader or removeCache notifies.
     */
    private val lockMap: MutableMap<String, Object> = ConcurrentHashMap<String, Object>()

    /** The lock that cacheFile or cacheImage registered for the load running on this thread. */
    private val pendingLock = ThreadLocal<Object>()
    /**
     * Records the class of each request so removeCacheForClass can drop that class's keys;
     * removeCache deletes the entry together with the key.
     */
    private val activityClasses = mutableMapOf<String, Class<*>>()

    /**
     * Capacity is in kilobytes and equals the whole maximum heap, e.g. a 512 MB heap gives 524288
     * KB, so eviction starts only when cached bitmaps reach that total.
     */
    private val bitmapCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024).toInt()) {
        // Only LRU trimming passes evicted true; removeCache then drops the class entry and wakes
        // waiters on the key, and its own bitmapCache.remove finds nothing. Explicit removals and
        // replacing puts pass false and change nothing else.
        override fun entryRemoved(evicted: Boolean, key: String, oldValue: Bitmap, newValue: Bitmap?) {
            if (evicted) {
                removeCache(key)
            }
        }

        // Size in KB to match the capacity unit, e.g. a 1080x2400 ARGB_8888 bitmap has rowBytes
        // 4320, giving 4320*2400/1024 = 10125.
        override fun sizeOf(key: String, value: Bitmap): Int {
            return value.rowBytes * value.height / 1024
        }
    }

    /**
     * A cached pool creates threads on demand, so every scheduled load, including each CacheTask
     * after the shared preload, starts without queueing behind the others.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    /**
     * Caches the full decode of filePath under a caller-chosen key. Removing the old entry first
     * wakes readers of any previous lock, and the new lock is registered before scheduling so a
     * reader arriving right away waits instead of getting null.
     */
    fun cacheFile(
        context: Context,
        key: String,
        filePath: String?,
        clazz: Class<*>
    ) {
        if (filePath.isNullOrEmpty()) {
            AppLogger.e(TAG, "putCache error filePath is null or empty: $filePath")
            return
        }
        removeCache(key)
        activityClasses[key] = clazz
        val bean = key
        val lock = Object()
        lockMap[key] = lock
        executor.execute {
            pendingLock.set(lock)
            loadAndCacheFile(bean, context, filePath)
        }
    }

    /**
     * Same flow as cacheFile with the key taken from the path: a preload uses "<path>:thumbnail",
     * so a thumbnail and a full image of one path are separate entries.
     */
    fun cacheImage(
        context: Context,
        filePath: String?,
        isPreload: Boolean = false,
        clazz: Class<*> = ThemeEditActivity::class.java
    ) {
        if (filePath.isNullOrEmpty()) {
            AppLogger.e(TAG, "putCache error filePath is null or empty: $filePath")
            return
        }
        val key = if (isPreload) {
            "$filePath:thumbnail"
        } else {
            filePath
        }
        removeCache(key)
        activityClasses[key] = clazz
        val bean = key
        val lock = Object()
        lockMap[key] = lock
        executor.execute {
            pendingLock.set(lock)
            loadAndCacheImage(bean, isPreload, context, filePath)
        }
    }

    fun cacheWallpaper(
        context: Context,
        themePath: String?,
        aodPath: String?,
        borderExist: Boolean,
        isSquarePath: Boolean = false,
        clazz: Class<*> = ThemeEditActivity::class.java,
        isCoverGroup0: Boolean = true
    ) {
        // Suffixes are added only when there is a border or square path and the device is in its
        // fold-only state, e.g. themePath "/a.jpg" with isCoverGroup0 false becomes
        // "/a.jpg_secondary"; buildCacheKey yields the same keys for readers.
        val appendSuffix = (borderExist || isSquarePath) && DeviceUtil.isFoldOnlyDeviceState(context)
        val wallPaperKey = run {
            val path = if (appendSuffix) {
                if (isCoverGroup0) "${themePath}_main" else "${themePath}_secondary"
            } else {
                themePath
            }
            // 分组路径基于未加后缀的原始路径
            val groupPath = if (themePath.isNullOrEmpty()) {
                themePath
            } else {
                WallpaperPathResolver.adjustWallpaperGroupPath(
                    context,
                    themePath,
                    isCoverGroup0,
                    borderExist
                )
            }
            // The first value is the cache key, the second the path that cacheWallpaperPair
            // decodes into it.
            Pair(path, groupPath)
        }
        val aiImage = if (appendSuffix) {
            if (isCoverGroup0) "${aodPath}_main" else "${aodPath}_secondary"
        } else {
            aodPath
        }
        // Here appendSuffix is false, so both keys are the raw paths and go through cacheImage,
        // which only logs a null or empty aodPath.
        if (!borderExist && !isSquarePath) {
            // 两个路径都按普通图片缓存
            cacheImage(context, wallPaperKey.first)
            cacheImage(context, aiImage)
        } else {
            // The group path must be present because it is what gets decoded; an empty aiImage
            // still lets the wallpaper itself be cached.
            if (themePath.isNullOrEmpty() || wallPaperKey.first.isNullOrEmpty() || wallPaperKey.second.isNullOrEmpty()) {
                AppLogger.e(TAG, "putCache error wallPaper is null or empty: ${wallPaperKey.first}, newWallPaper = ${wallPaperKey.second}")
                return
            } else {
                val wallPaper = wallPaperKey.first!!
                val newWallPaper = wallPaperKey.second!!
                removeCache(wallPaper)
                activityClasses[wallPaper] = clazz
                if (!aiImage.isNullOrEmpty()) {
                    removeCache(aiImage)
                    activityClasses[aiImage] = clazz
                } else {
                    AppLogger.e(TAG, "putCache error aiImage is null or empty: $wallPaper")
                }
                // Both locks are registered before the load is scheduled, so loadCachedBitmap on
                // either key waits instead of reporting the key as not cached.
                lockMap[wallPaper] = Object()
                if (!aiImage.isNullOrEmpty()) {
                    lockMap[aiImage] = Object()
                }
                executor.execute {
                    cacheWallpaperPair(wallPaper, aiImage, context, newWallPaper, isCoverGroup0, aodPath)
                }
            }
        }
    }

    /**
     * One entry of a cacheTasks batch: the key to fill and a function turning the shared preload
     * result, null without preloadFunc, into its bitmap.
     */
    class CacheTask(
        val key: String,
        val invoke: (Any?) -> Bitmap?
    )

    /**
     * Runs preloadFunc once for the whole batch, then each task separately; every key is first
     * cleared and tagged with clazz.
     */
    fun cacheTasks(
        preloadFunc: (() -> Any)? = null,
        vararg tasks: CacheTask,
        clazz: Class<*> = ThemeEditActivity::class.java
    ) {
        if (tasks.isEmpty()) {
            AppLogger.e(TAG, "putCache error key is empty")
            return
        }
        // Locks are registered before the load is scheduled, so readers block during the shared
        // preload as well.
        for (task in tasks) {
            removeCache(task.key)
            activityClasses[task.key] = clazz
            lockMap[task.key] = Object()
        }
        executor.execute {
            runCacheTasks(tasks, preloadFunc)
        }
    }

    /**
     * Decodes the group path into the wallpaper key; if aodPath is set and that worked, the AOD
     * image is decoded and stored under aiImage masked by the wallpaper via applyAlphaMask, except
     * on fold-only devices, where nothing is stored for it. Both locks are then released and their
     * waiters woken; a lock already gone means the key was removed meanwhile, so the freshly
     * stored bitmap is removed again.
     */
    private fun cacheWallpaperPair(
        wallPaper: String,
        aiImage: String?,
        context: Context,
        newWallPaper: String,
        isCoverGroup0: Boolean,
        aodPath: String?
    ) {
        val startTime = System.currentTimeMillis()
        var bitmap1: Bitmap? = null
        val bitmap =
            AssetsUtil.decodeBitmapFromAnySource(context, newWallPaper, BitmapFactory.Options(), isCoverGroup0)
        if (bitmap != null) {
            bitmap1 = bitmap
            bitmapCache.put(wallPaper, bitmap1)
        } else {
            AppLogger.e(TAG, "putCache error, bitmap is null;key: $wallPaper")
        }
        AppLogger.d(TAG, "putCache filePath: $wallPaper, key $wallPaper, cost time: ${System.currentTimeMillis() - startTime}")
        if (!aodPath.isNullOrEmpty() && bitmap1 != null) {
            val startTime1 = System.currentTimeMillis()
            val aodBitmap =
                AssetsUtil.decodeBitmapFromAnySource(context, aodPath, BitmapFactory.Options(), isCoverGroup0)
            if (aodBitmap != null) {
                // 折叠屏不在此预加载
                if (DeviceUtil.isFoldOnlyDeviceState(context)) {
                    AppLogger.e(TAG, "fold device, do clip in init, do not preload")
                } else {
                    val clipRes = BitmapUtils2.applyAlphaMask(aodBitmap, bitmap1)
                    bitmapCache.put(aiImage!!, clipRes)
                }
            } else {
                AppLogger.e(TAG, "putCache error, bitmap is null;key: $aiImage")
            }
            AppLogger.d(TAG, "putCache filePath: $aiImage, key $aiImage, cost time: ${System.currentTimeMillis() - startTime1}")
        }
        val lock2Ref = aiImage?.let { lockMap.remove(it) }
        if (lock2Ref != null) {
            synchronized(lock2Ref) {
                try {
                    lock2Ref.notifyAll()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "put cache, lock2.notifyAll error ${e.message}")
                }
            }
        } else {
            removeCache(aiImage)
        }
        val lock1Ref = lockMap.remove(wallPaper)
        if (lock1Ref != null) {
            synchronized(lock1Ref) {
                try {
                    lock1Ref.notifyAll()
                } catch (e: IllegalMonitorStateException) {
                    AppLogger.e(TAG, "lock1.notifyAll error ${e.message}")
                }
            }
        } else {
            removeCache(wallPaper)
        }
    }

    /**
     * Runs on a pool thread. If the preload throws, removeCache on every key wakes its waiters
     * with no bitmap; otherwise each task is scheduled on its own thread with the same result, and
     * logged costs include the preload.
     */
    private fun runCacheTasks(
        tasks: Array<out CacheTask>,
        preloadFunc: (() -> Any)?
    ) {
        val startTime = System.currentTimeMillis()

        val result = try {
            preloadFunc?.invoke()
        } catch (e: Exception) {
            AppLogger.e(TAG, "putCache error: ${e.message}")
            tasks.forEach { removeCache(it.key) }
            return
        }
        for (task in tasks) {
            executor.execute {
                cacheTask(task, result, startTime)
            }
        }
    }

    /**
     * A throwing task counts as a null bitmap, so its lock is still released and waiters return
     * null.
     */
    private fun cacheTask(task: CacheTask, result: Any?, startTime: Long) {
        val bitmap = try {
            task.invoke(result)
        } catch (e: Exception) {
            AppLogger.e(TAG, "putCache error: ${e.message}")
            null
        }
        if (bitmap != null) {
            bitmapCache.put(task.key, bitmap)
        } else {
            AppLogger.e(TAG, "putCache error, bitmap is null;key: ${task.key}")
        }
        val lock = lockMap.remove(task.key)
        if (lock != null) {
            synchronized(lock) {
                try {
                    lock.notifyAll()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "put cache, lock.notifyAll error ${e.message}")
                }
            }
        } else {
            // No registered lock means the key was removed while the task ran, so the stored
            // bitmap is discarded.
            removeCache(task.key)
        }
        AppLogger.d(TAG, "putCache filePath:key${task.key}, cost time: ${System.currentTimeMillis() - startTime}")
    }

    /**
     * For a preload it first asks the content resolver for a thumbnail of the URI at the image's
     * own size, read by a bounds-only decode; if that throws or gives nothing, the whole image is
     * decoded, as a HARDWARE bitmap for preloads.
     */
    private fun loadAndCacheImage(
        key: String,
        isPreload: Boolean,
        context: Context,
        filePath: String
    ) {
        val startTime = System.currentTimeMillis()
        val ownLock = pendingLock.get()
        var bitmap: Bitmap? = null
        if (isPreload) {
            try {
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                AssetsUtil.decodeBitmapFromAnySource(context, filePath, options)
                bitmap = context.contentResolver.loadThumbnail(Uri.parse(filePath), Size(options.outWidth, options.outHeight), null)
            } catch (e: Exception) {
                AppLogger.e(TAG, "putCache error: ${e.message}")
            }
        }
        if (bitmap == null) {
            val options = BitmapFactory.Options().apply {
                if (isPreload) inPreferredConfig = Bitmap.Config.HARDWARE
            }
            bitmap = AssetsUtil.decodeBitmapFromAnySource(context, filePath, options)
        }
        if (bitmap != null) {
            bitmapCache.put(key, bitmap)
        } else {
            AppLogger.e(TAG, "putCache error, bitmap is null;key: $filePath")
        }
        // A missing lock means the key was removed during decoding, so the stored bitmap is
        // dropped again unless a newer load for the key is pending.
        val lock = ownLock?.takeIf { lockMap.remove(key, it) }
        if (lock != null) {
            synchronized(lock) {
                try {
                    lock.notifyAll()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "put cache, lock.notifyAll error ${e.message}")
                }
            }
        } else if (lockMap[key] == null) {
            removeCache(key)
        }
        AppLogger.d(TAG, "putCache filePath:${filePath},key${key}, cost time: ${System.currentTimeMillis() - startTime}")
    }

    /**
     * Same completion steps as loadAndCacheImage, with a single plain decode of filePath.
     */
    private fun loadAndCacheFile(
        key: String,
        context: Context,
        filePath: String
    ) {
        val startTime = System.currentTimeMillis()
        val ownLock = pendingLock.get()
        val bitmap = AssetsUtil.decodeBitmapFromAnySource(context, filePath, BitmapFactory.Options())
        if (bitmap != null) {
            bitmapCache.put(key, bitmap)
        } else {
            AppLogger.e(TAG, "putCache error, bitmap is null;key: $filePath")
        }
        // remove(key, it) succeeds only while this load's own lock is still registered, so a load
        // superseded by a newer request for the key neither releases the newer lock nor deletes
        // the bitmap that the newer load will replace.
        val lock = ownLock?.takeIf { lockMap.remove(key, it) }
        if (lock != null) {
            synchronized(lock) {
                try {
                    lock.notifyAll()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "put cache, lock.notifyAll error ${e.message}")
                }
            }
        } else if (lockMap[key] == null) {
            removeCache(key)
        }
        AppLogger.d(TAG, "putCache filePath:${filePath},key${key}, cost time: ${System.currentTimeMillis() - startTime}")
    }

    // 若缓存仍在加载中，会阻塞等待加载完成
    suspend fun loadCachedBitmap(key: String, isPreload: Boolean = false): Bitmap? {
        // Looks up the exact key and, for a preload, "<key>:thumbnail". If neither is cached it
        // waits on the key's lock, or with isPreload on the thumbnail lock when only that one is
        // pending, and returns null at once when nothing is pending. Despite being suspend, the
        // wait blocks the calling thread.
        var finalKey = key
        var bitmap: Bitmap? = bitmapCache.get(finalKey)
        if (bitmap != null) {
            AppLogger.d(TAG, "get cache origin success: $key")
            return bitmap
        } else if (isPreload) {
            bitmap = bitmapCache.get("$key:thumbnail")
            if (bitmap != null) {
                AppLogger.d(TAG, "get cache thumbnail success: $key")
                return bitmap
            }
        }
        if (lockMap[key] == null) {
            if (!isPreload) {
                AppLogger.e(TAG, "get cache origin failed, has not caching: $key")
                return null
            } else if (lockMap["$key:thumbnail"] == null) {
                AppLogger.e(TAG, "get cache thumbnail failed, has not caching: $key")
                return null
            } else {
                finalKey = "$key:thumbnail"
            }
        }

        AppLogger.d(TAG, "get cache start: $finalKey")
        val startTime = System.currentTimeMillis()
        // The lock may be removed after the check above; then there is no wait and the final read
        // decides.
        lockMap[finalKey]?.let { lock ->
            AppLogger.d(TAG, "lock != null: $finalKey")
            synchronized(lock) {
                AppLogger.d(TAG, "check cache[key] is null: $finalKey")
                // A bitmap stored before this thread took the monitor is returned without waiting;
                // loaders notify only while holding the same monitor, so no notify can fall
                // between this check and wait().
                if (bitmapCache.get(finalKey) == null) {
                    try {
                        AppLogger.d(TAG, "lock.wait(): $finalKey")
                        // No timeout: this returns on notifyAll from a loader or removeCache, or
                        // on an interruption, which is ignored.
                        lock.wait()
                    } catch (e: Exception) { /** ignore **/ }
                }
            }
        }
        // Null when the decode failed, nothing was stored for the key, or the key was removed.
        bitmap = bitmapCache.get(finalKey)
        AppLogger.d(
            TAG,
            "get cache success: $key, result is not null:${bitmap != null}, costTime: ${System.currentTimeMillis() - startTime}"
        )
        return bitmap
    }

    // 用于构建带后缀的缓存Key
    fun buildCacheKey(originKey: String, isFoldDevice: Boolean, isZeroSide: Boolean): String {
        // Example: ("/x", true, false) gives "/x_secondary"; when isFoldDevice is false the key is
        // returned unchanged.
        return if (isFoldDevice) {
            if (isZeroSide) "${originKey}_main" else "${originKey}_secondary"
        } else {
            originKey
        }
    }

    /**
     * A stored bitmap is checked first, so a key that is cached while its lock is still registered
     * reports 1.
     */
    fun getCacheState(key: String): Int {
        return when {
            bitmapCache.get(key) != null -> 1 // 缓存存在且可用
            lockMap[key] != null -> 2 // 正在处理中
            else -> 0 // 未缓存
        }
    }

    /**
     * 指定class移除缓存
     */
    fun removeCacheForClass(clazz: Class<*> = ThemeEditActivity::class.java) {
        try {
            // reversed() iterates a copy of the entries, so removeCache can delete from
            // activityClasses during the loop; any exception ends the sweep silently.
            activityClasses.entries.reversed().forEach { entry ->
                if (entry.value == clazz) {
                    removeCache(entry.key)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * isPreload selects the thumbnail key. Removing and notifying the lock makes waiting readers
     * return null and makes a load still running discard its result instead of keeping it.
     */
    fun removeCache(filePath: String?, isPreload: Boolean = false) {
        if (!filePath.isNullOrEmpty()) {
            AppLogger.d(TAG, "remove cache: $filePath")
            val key = if (isPreload) {
                "$filePath:thumbnail"
            } else {
                filePath
            }
            AppLogger.d(TAG, "remove cache newkey=$key")
            bitmapCache.remove(key)
            activityClasses.remove(key)
            val lock = lockMap.remove(key) ?: return
            AppLogger.d(TAG, "remove key=$key")
            synchronized(lock) {
                try {
                    AppLogger.d(TAG, "lock.notifyAll(): $key")
                    lock.notifyAll()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "remove cache, lock.notifyAll error ${e.message}")
                }
            }
        }
    }
}
