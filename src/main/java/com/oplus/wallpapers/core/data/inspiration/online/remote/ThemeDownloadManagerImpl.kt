/*
 * Downloads online theme packages, one handler per theme id, then stores them and records their
 * unpacked resource paths through the DAO. A caller enters through resumeDownload. It returns at
 * once if the DAO already points at an existing local file. Otherwise it creates a
 * ResourceDownloadHandler, registers it in downloadHandlers under the mutex, starts it, and then
 * suspends on the main thread until the handler's LiveData reports SUCCESS or ERROR. When the
 * handler finishes it copies the temp file to the persist file, unzips it, writes the row and
 * removes itself from the map. pause, resume and cancel act only on handlers already in that map.
 */
package com.oplus.wallpapers.core.data.inspiration.online.remote

import android.content.Context
import android.os.FileUtils
import android.os.SystemClock
import android.text.format.Formatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.oplus.uxsupportlib.uxnetwork.NetworkClient
import com.oplus.wallpapers.core.data.ValueHolder
import com.oplus.wallpapers.core.data.inspiration.bean.InspirationThemeTemplate
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineTheme
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeFile
import com.oplus.wallpapers.core.data.inspiration.bean.OnlineThemeItem
import com.oplus.wallpapers.core.data.inspiration.bean.TemplateDetail
import com.oplus.wallpapers.core.data.inspiration.db.OnlineThemeDao
import com.oplus.wallpapers.core.data.model.bean.DownloadErrorCode
import com.oplus.wallpapers.core.data.model.bean.Result
import com.oplus.wallpapers.core.data.model.download.DownloadInfo
import com.oplus.wallpapers.core.data.model.download.DownloadInfoMapLiveData
import com.oplus.wallpapers.core.data.model.download.Downloadable
import com.oplus.wallpapers.core.data.model.download.SingleTaskDownloadHandler
import com.oplus.wallpapers.core.data.utils.OnlineResourceFiles
import com.oplus.wallpapers.rely.utils.AppLogger
import com.oplus.wallpapers.rely.utils.BitmapFileUtils
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipException
import java.util.zip.ZipFile
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.isActive

class ThemeDownloadManagerImpl private constructor(
    private val context: Context,
    private val onlineThemeDao: OnlineThemeDao,
    private val networkManager: NetworkClient
) : OnlineThemeDownloadRemote {
    /**
     * Holds the results of unpacking a package, in the same order as the insertTheme arguments
     * that use them. Path fields are absolute paths inside the unzip folder; empty strings mean
     * the template named nothing.
     */
    data class ThemeResources(
        val wallpaperImage: String?,
        val wallpaperVideo: String?,
        val config: String?,
        val aiImage: String?,
        val clockInfo: String?,
        val difference: String?,
        val inspirationThemeName: String?,
        var playableMediaUri: String?,
        var playableMediaType: Int?,
        var videoDepthMediaUri: String?
    )

    companion object {
        private const val TAG = "ThemeDownloadManagerImpl"
        /**
         * Holds the single manager instance that getInstance returns.
         */
        private val themeDataHolder = ValueHolder<ThemeDownloadManagerImpl>()
        fun getInstance(
            context: Context, onlineThemeDao: OnlineThemeDao, networkManager: NetworkClient
        ): ThemeDownloadManagerImpl {
            return themeDataHolder.getOrInit {
                // Only the application context is kept, so the long-lived instance never holds the
                // caller's own context.
                val context = context.applicationContext
                ThemeDownloadManagerImpl(context, onlineThemeDao, networkManager)
            }
        }
    }

    /**
     * Read by checkReleased; while false, new downloads may be started.
     */
    private val released = AtomicBoolean(false)
    /**
     * Every ResourceDownloadHandler runs its work in this scope, so download work stays on the IO
     * dispatcher.
     */
    private val scope = CoroutineScope(CoroutineName("DownloadHandler") + Dispatchers.IO)

    /**
     * Guards downloadHandlers and completedThemeIds, which are touched both by public calls and by
     * handlers finishing in the background.
     */
    private val mutex = Mutex()
    /**
     * Theme id to its active handler; an entry exists from registration in resumeDownload until
     * the handler finishes or is cancelled.
     */
    private val downloadHandlers: MutableMap<String, ResourceDownloadHandler> = mutableMapOf()

    /**
     * Merges each handler's download info by theme id for getResourceDownloadInfo; sources are
     * added on the main thread.
     */
    private val resourceDownloadInfo: DownloadInfoMapLiveData<String> = DownloadInfoMapLiveData()
    private val completedThemeIds: MutableSet<String> = mutableSetOf()

    /**
     * Returns true, and logs, once the released flag has been set; resumeDownload uses it to
     * refuse new work.
     */
    private fun checkReleased(): Boolean {
        return if (released.get()) {
            AppLogger.debug(TAG, "Instance is released")
            true
        } else false
    }

    /**
     * Reads the template JSON and returns its first template. Returns null when the file is
     * missing or when reading or parsing throws an IO or Gson error. The stream is closed in
     * finally on every path.
     */
    private fun parseTemplateDetail(file: File): TemplateDetail? {
        return if (!file.exists()) {
            AppLogger.error(TAG, "loadInspirationDataFromJson() does not exist at: $file")
            null
        } else {
            var inputStream: FileInputStream? = null
            try {
                inputStream = FileInputStream(file)
                val reader = InputStreamReader(inputStream, "UTF-8")
                val theme = Gson().fromJson(reader, InspirationThemeTemplate::class.java)
                return theme.templates[0]
            } catch (exception: IOException) {
                AppLogger.error(TAG, exception.message.orEmpty())
            } catch (exception: JsonIOException) {
                AppLogger.error(TAG, exception.message.orEmpty())
            } catch (exception: JsonSyntaxException) {
                AppLogger.error(TAG, exception.message.orEmpty())
            } finally {
                try {
                    inputStream?.close()
                } catch (exception: IOException) {
                    AppLogger.error(TAG, "loadInspirationDataFromAsset() close inputStream error")
                }
            }
            return null
        }
    }

    /**
     * The Downloadable fetches from the manual URL and checks the result against the check code
     * into tempFile; the handler later copies it to persistFile.
     */
    private fun createDownloadHandler(
        onlineThemeFile: OnlineThemeFile,
        tempFile: File, persistFile: File
    ): ResourceDownloadHandler {
        val downloadable = Downloadable(
            onlineThemeFile.themeId, onlineThemeFile.fileInfo.urls.manual,
            onlineThemeFile.fileInfo.checkCode, tempFile
        )
        return ResourceDownloadHandler(downloadable, persistFile)
    }

    /**
     * Extracts the archive into a sibling folder named after it, for example /d/t1.zip into /d/t1.
     * Any entry named inspiration_theme_templates.json fills the resource paths; if several match,
     * the last one read wins. Fields stay empty, null or 0 when no template entry is found or when
     * it fails to parse.
     */
    private fun unzipDownloadedFiles(file: File): ThemeResources {
        val outputFolder = File(file.parent, file.nameWithoutExtension)
        if (!outputFolder.exists()) {
            outputFolder.mkdirs()
        }
        var wallpaperImagePath =""
        var wallpaperVideoPath =""
        var configPath=""
        var aiImagePath = ""
        var clockInfo: String? = null
        var difference: String? = null
        var inspirationThemeName: String? = ""
        var playableMediaUri: String? = null
        var playableMediaType: Int? = 0
        var videoDepthMediaUri: String? = null
        try {
            val zipFile = ZipFile(file)
            // The trailing separator makes the prefix check exact, so a path under /d/t10 does not
            // count as inside /d/t1.
            val outputFolderPath = outputFolder.canonicalPath + File.separator
            zipFile.use {
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    if (entry.isDirectory) continue
                    val outputFile = File(outputFolder, entry.name)
                    // Entries such as ../x resolve outside the folder and are skipped rather than
                    // written.
                    if (!outputFile.canonicalPath.startsWith(outputFolderPath)) {
                        AppLogger.error(TAG, "unzipDownloadedFiles() skip entry outside output folder: ${entry.name}")
                        continue
                    }
                    outputFile.parentFile?.mkdirs()
                    AppLogger.debug(TAG, "unzipDownloadedFiles() outputFile=$outputFile")
                    zipFile.getInputStream(entry).use { input ->
                        FileOutputStream(outputFile).use { output ->
                            input.copyTo(output)
                        }
                    }
                    if(entry.name.contains("inspiration_theme_templates.json")){
                        // Template paths are relative to the archive's top folder. For the entry
                        // pack/cfg/inspiration_theme_templates.json, root is /pack/, so a
                        // wallpaper a.png maps to <outputFolder>/pack/a.png.
                        val root = "/"+entry.name.split("/")[0] +"/"
                        val templateDetail = parseTemplateDetail(outputFile)
                        AppLogger.debug(TAG, "unzipDownloadedFiles() templateDetail=$templateDetail")
                        if(templateDetail!=null){
                            outputFile.parentFile?.apply {
                                wallpaperImagePath = outputFolder.canonicalPath+ root+templateDetail.wallpaper
                                wallpaperVideoPath = outputFolder.canonicalPath + root+templateDetail.playableMediaUri
                                configPath = outputFile.canonicalPath
                                // The AI image sits in a fixed subfolder under root, unlike the
                                // other resources.
                                aiImagePath = if (templateDetail.aiImage.isNotEmpty()) outputFolder.canonicalPath+ root+"inspiration_theme_resource/inspiration_theme_templates/"+templateDetail.aiImage else ""
                                clockInfo = templateDetail.clockInfo?:""
                                difference = templateDetail.difference?:""
                                inspirationThemeName = templateDetail.inspirationThemeName
                                playableMediaType = templateDetail.playableMediaType
                                playableMediaUri = if (templateDetail.playableMediaUri.isNullOrEmpty()) "" else outputFolder.canonicalPath+ root+templateDetail.playableMediaUri
                                videoDepthMediaUri = if (templateDetail.videoDepthMediaUri.isNullOrEmpty()) "" else outputFolder.canonicalPath+ root+templateDetail.videoDepthMediaUri
                            }
                        }
                    }
                }
            }
        } catch (e: ZipException) {
            // Rethrown with a prefixed message. ZipException is an IOException, so the catch in
            // prepareDownloadedFile turns it into a false result.
            throw ZipException("ZipException: ${e.message}")
        }
        AppLogger.debug(TAG, "unzipDownloadedFiles() image:$wallpaperImagePath, video:$wallpaperVideoPath, aiImage:$aiImagePath" +
                " clockInfo:$clockInfo difference:$difference inspirationThemeName:$inspirationThemeName")
        return ThemeResources(wallpaperImagePath,wallpaperVideoPath,configPath,aiImagePath,clockInfo,difference,inspirationThemeName,playableMediaUri,playableMediaType,videoDepthMediaUri)
    }

    /**
     * Switches to the main thread because LiveData observers must be added there. Returns
     * DOWNLOAD_CANCELED if the caller is already cancelled, and otherwise suspends until the
     * observer resumes the continuation.
     */
    private suspend fun observeDownloadInfo(themeId: String, downloadInfoSource: LiveData<DownloadInfo<String>>): Result<OnlineThemeFile> {
        return withContext(Dispatchers.Main) {
            if(!coroutineContext.isActive) {
                return@withContext Result.Error(DownloadErrorCode.DOWNLOAD_CANCELED)
            }
            suspendCancellableCoroutine { continuation: CancellableContinuation<Result<OnlineThemeFile>> ->
                val observer = DownloadInfoObserver(themeId, continuation, downloadInfoSource)
                observer.startObserving()
            }
        }
    }

    /**
     * One download of one theme. The empty string and scope go to the base class, and persistFile
     * is where the finished download must end up.
     */
    private inner class ResourceDownloadHandler(downloadable: Downloadable<String>, private val persistFile: File): SingleTaskDownloadHandler<String>(scope, "", networkManager, downloadable) {
        override suspend fun doStart() {
            AppLogger.debug(TAG, "Request download, id ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}")
            super.doStart()
        }

        /**
         * Runs after the temp download completes. It copies the file to persistFile and writes a
         * DAO row. For a zip, the row holds every unpacked path. For a non-zip file, or when the
         * persist file is missing after the copy, only the persist path is stored, in the second
         * argument slot. The temp file is deleted only on success. Any IOException, including a
         * failed unzip, yields false.
         */
        override suspend fun prepareDownloadedFile(): Boolean {
            return try {
                mDownloadable.file.inputStream().use { input ->
                    persistFile.outputStream().use { output ->
                        @Suppress("BlockingMethodInNonBlockingContext")
                        FileUtils.copy(input, output)
                    }
                }
                val filePersist = File(persistFile.canonicalPath)
                if (!filePersist.exists()) {
                    AppLogger.error(TAG, "Download file not exists")
                    onlineThemeDao.insertTheme(
                        mDownloadable.id,
                        persistFile.canonicalPath,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                   )
                } else {
                    AppLogger.debug(TAG, "Download file exists")
                    if (filePersist.name.lowercase(Locale.ROOT).endsWith(".zip")) {
                        AppLogger.debug(TAG, "Download file is a zip file")
                        val resources = unzipDownloadedFiles(filePersist)
                        onlineThemeDao.insertTheme(
                            mDownloadable.id,
                            resources.wallpaperImage,
                            resources.wallpaperVideo,
                            resources.config,
                            resources.aiImage,
                            resources.clockInfo,
                            resources.difference,
                            resources.inspirationThemeName,
                            resources.playableMediaUri,
                            resources.playableMediaType,
                            resources.videoDepthMediaUri
                        )
                    } else {
                        AppLogger.error(TAG, "Download file is not ZIP")
                        onlineThemeDao.insertTheme(
                            mDownloadable.id,
                            persistFile.canonicalPath,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null
                        )
                    }
                }
                mDownloadable.file.delete()
                AppLogger.debug(TAG, "Download finish, theme ${mDownloadable.id}, time ${SystemClock.elapsedRealtime()}")
                true
            } catch (e : IOException) {
                AppLogger.error(TAG, "Fail to persist file from cache, theme ${mDownloadable.id}, e $e")
                false
            }
        }

        /**
         * A failed download deletes the partly written persist file. remove(id, this) drops the
         * entry only while it still maps to this handler, so a newer handler for the same theme is
         * not evicted.
         */
        override suspend fun onDownloadFinish(success: Boolean) {
            if (!success) {
                persistFile.delete()
                AppLogger.error(TAG, "Fail to download theme ${mDownloadable.id}")
            }
            mutex.withLock {
                downloadHandlers.remove(mDownloadable.id, this)
                if (success) {
                    // Marks the theme as done; resumeDownload clears this mark before starting a
                    // new download of the same id.
                    completedThemeIds.add(mDownloadable.id)
                }
            }
        }

    }

    /**
     * Bridges one handler's LiveData to one suspended resumeDownload call, resuming it exactly
     * once on the first terminal status.
     */
    private inner class DownloadInfoObserver(
        private val themeId: String,
        private val continuation: CancellableContinuation<Result<OnlineThemeFile>>,
        private val downloadInfoSource: LiveData<DownloadInfo<String>>
    ): Observer<DownloadInfo<String>> {
        override fun onChanged(value: DownloadInfo<String>) {
            when (value.status) {
                DownloadInfo.Status.ERROR -> {
                    // The observer is removed before resuming, so a later SUCCESS or ERROR cannot
                    // resume the continuation a second time.
                    downloadInfoSource.removeObserver(this)
                    continuation.resume(Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD))
                }

                DownloadInfo.Status.SUCCESS -> {
                    downloadInfoSource.removeObserver(this)
                    // Success carries no theme file here, unlike the already-downloaded path in
                    // resumeDownload.
                    continuation.resume(Result.Success())
                }

                else -> {}
            }
        }

        fun stopObserving() {
            downloadInfoSource.removeObserver(this)
        }

        /**
         * observeForever is not tied to a lifecycle, so the observer stays registered until a
         * terminal status arrives or cancellation removes it.
         */
        fun startObserving() {
            downloadInfoSource.observeForever(this)
            continuation.invokeOnCancellation {
                // Cleanup on cancellation happens only when the last status was ERROR. In that
                // case the handler is removed from the map and released with true.
                if (downloadInfoSource.value?.status == DownloadInfo.Status.ERROR) {
                    AppLogger.debug(TAG, "Cancel download $themeId")
                    stopObserving()
                    // The cancellation callback is not a suspend function, so the mutex is taken
                    // by blocking the calling thread.
                    runBlocking {
                        mutex.withLock { downloadHandlers.remove(themeId)?.release(true) }
                    }
                }
            }
        }
    }

    /**
     * Resumes a handler that resumeDownload registered earlier; with no handler for the id,
     * nothing happens and nothing is created.
     */
    override suspend fun downloadTheme(item: OnlineThemeItem) {
        mutex.withLock {
            downloadHandlers[item.id]?.resume()
        }
    }

    /**
     * Pauses the registered handler for the id; ids without a handler are ignored.
     */
    override suspend fun pauseDownload(item: OnlineThemeItem) {
        mutex.withLock {
            downloadHandlers[item.id]?.pause()
        }
    }

    /**
     * Starts a theme download, or reports an existing one, and returns when it ends. It returns
     * FAIL_TO_DOWNLOAD when released, ALREADY_DOWNLOADING for an id in progress, DOWNLOAD_CANCELED
     * when the coroutine is no longer active, and Success with the stored file when the local path
     * still exists.
     */
    override suspend fun resumeDownload(item: OnlineThemeItem): Result<Any> = withContext(Dispatchers.IO) {
        AppLogger.debug(TAG, "theme ${item.id}#${item.name} downloadResource")
        // The lock is released before the DAO lookup and file setup, so the map is checked again
        // at registration.
        mutex.withLock {
            if (checkReleased()) return@withContext Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD)
            if (downloadHandlers.containsKey(item.id)) {
                AppLogger.error(TAG, "theme ${item.id} is already downloading")
                return@withContext Result.Error(DownloadErrorCode.ALREADY_DOWNLOADING)
            }
        }

        if(!coroutineContext.isActive) {
            return@withContext Result.Error(DownloadErrorCode.DOWNLOAD_CANCELED)
        }
        val themeFile = onlineThemeDao.getThemeStatus(item.id)
        // Theme file already downloaded, return
        return@withContext if (themeFile.fileInfo.localPath != null && File(themeFile.fileInfo.localPath).exists()) {
            AppLogger.debug(TAG, "theme ${item.id} resource is downloaded, path ${themeFile.fileInfo.localPath}")
            Result.Success(themeFile)
        } else {
            val file = OnlineResourceFiles.getOnlineThemeZipFile(context, item)
            BitmapFileUtils.prepareFile(file)
            // create a empty persist file
            if (!file.createNewFile() && (!file.exists() || !file.isFile)) {
                AppLogger.error(TAG, "Fail to create file for them: ${item.id}")
                return@withContext Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD)
            }
            if(!coroutineContext.isActive) {
                return@withContext Result.Error(DownloadErrorCode.DOWNLOAD_CANCELED)
            }

            try {
                // Creates the temp file and registers and starts the handler in one locked step.
                // This way, two calls racing past the first check cannot both start a download for
                // the same id.
                mutex.withLock {
                    val tempFile = BitmapFileUtils.createTempResourceDownloadFile(context)
                    completedThemeIds.remove(item.id)
                    val downloader = createDownloadHandler(themeFile, tempFile, file)
                    // Keyed by the DAO record's themeId, while the first check used item.id.
                    if (!downloadHandlers.containsKey(themeFile.themeId)) {
                        AppLogger.debug(TAG, "Download resource, theme: ${item.id}")
                        downloadHandlers[themeFile.themeId] = downloader
                        downloader.start()
                        downloader
                    } else {
                        null
                    }
                }?.let {
                    // The source is added and observed on the main thread. This call suspends
                    // until the download reports SUCCESS or ERROR.
                    withContext(Dispatchers.Main) {
                        resourceDownloadInfo.addSource(item.id, it)
                        observeDownloadInfo(item.id, it.downloadInfo)
                    }
                } ?: Result.Error(DownloadErrorCode.ALREADY_DOWNLOADING)

            } catch (e: IOException) {
                AppLogger.error(TAG, "Fail Download, e: $e")
                // Full storage is detected only by matching these phrases in the exception
                // message, case-insensitively. Any other IOException becomes FAIL_TO_DOWNLOAD.
                if (e.message.orEmpty().run {
                        contains("no space", ignoreCase = true)
                        || contains("Disk full", ignoreCase = true)
                        || contains("Insufficient storage", ignoreCase = true) }) {
                    AppLogger.error(TAG, "No space to download theme ${item.id}, fileSize: ${item.fileSize}")
                    // The formatted theme size, such as a value in MB, is passed along with
                    // NO_SPACE.
                    Result.Error(DownloadErrorCode.NO_SPACE, Formatter.formatFileSize(context, item.fileSize))
                } else {
                    AppLogger.error(TAG, "Fail to create cache file for theme ${item.id}")
                    Result.Error(DownloadErrorCode.FAIL_TO_DOWNLOAD)
                }
            }
        }
    }

    /**
     * Each listed theme's handler is removed from the map before it is cancelled, so its own
     * onDownloadFinish finds nothing left to remove. Ids without a handler are skipped.
     */
    override suspend fun cancelDownload(themes: List<OnlineTheme>) {
        mutex.withLock {
            themes.forEach {
                val removed = downloadHandlers.remove(it.id)
                removed?.cancel()
            }
        }
    }

    /**
     * Returns the merged LiveData, keyed by theme id, that resumeDownload feeds through addSource.
     */
    override fun getResourceDownloadInfo(): LiveData<Map<String, DownloadInfo<String>>> {
        return resourceDownloadInfo
    }
}
