/*
 * Tests the download query round trip. A DownloadManager call waits on a worker thread for a
 * reply, while the test feeds replies into the provider through ContentResolver.call with an event
 * id and a JSON body. A matching final download state ends the wait with that package's item. A
 * progress state doesn't, so the query runs out its timeout and gives null. An update check reads
 * requireDownload and starts the launch service with the package list.
 */
package com.oplus.uxicon.ui.download

import android.content.Context
import android.os.Bundle
import org.robolectric.RuntimeEnvironment
import com.oplus.uxicon.helper.IconConfig
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UxIconDownloadProviderTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Registers the provider under its authority, so the resolver calls in reply reach it.
     */
    private val provider = Robolectric.setupContentProvider(
        UxIconDownloadProvider::class.java, UxIconDownloadProvider.MY_AUTHORITIES
    )

    init {
        // DownloadManager and IconLauncher name each other: start both here, before a request thread
        // and this thread's replies could each start one and wait on the other.
        DownloadManager.activeRequests
    }

    /**
     * The event id selects the kind of reply; the JSON carries a code and a list of per-package
     * entries.
     */
    private fun reply(eventId: Int, json: String) {
        val extras = Bundle().apply {
            putInt(IconLauncher.EXTRA_EVENT_ID, eventId)
            putString(IconLauncher.EXTRA_DATA, json)
        }
        context.contentResolver.call(
            android.net.Uri.parse("content://" + UxIconDownloadProvider.MY_AUTHORITIES),
            UxIconDownloadProvider.METHOD_UXDESIGN_DOWNLOAD_CALLBACK, null, extras
        )
    }

    /** Keeps replying until the waiting request has taken one (it registers itself on its own thread). */
    private fun <T> whileWaiting(task: () -> T, eventId: Int, json: String): T {
        // Single worker thread: the request blocks there while this thread keeps replying.
        val pool = Executors.newSingleThreadExecutor()
        val pending = pool.submit<T> { task() }
        try {
            while (!pending.isDone) {
                // Replies repeat because one sent before the request registers finds nobody
                // waiting.
                reply(eventId, json)
                Thread.sleep(20)
            }
            // The loop ends only once the task is done, so this returns its result at once or
            // rethrows its failure.
            return pending.get(5, TimeUnit.SECONDS)
        } finally {
            // Interrupts the worker if anything above threw before it finished.
            pool.shutdownNow()
        }
    }

    @Test
    fun downloadStateReplyEndsTheWaitForThatPackage() {
        val item = whileWaiting(
            { DownloadManager.queryPackage(context, "com.example.app", 3000) },
            EventType.DOWNLOAD_STATES_CHANGE.id,
            """{"code":0,"list":[{"packageName":"com.example.app","downloadState":0}]}"""
        )
        assertEquals("com.example.app", item?.packageName)
        assertEquals(DownloadItem.DOWNLOAD_STATE_SUCCESS, item?.downloadState)
    }

    @Test
    fun progressReplyDoesNotEndTheWait() {
        val item = whileWaiting(
            { DownloadManager.queryPackage(context, "com.example.other", 300) },
            EventType.DOWNLOAD_STATES_CHANGE.id,
            """{"code":0,"list":[{"packageName":"com.example.other","downloadState":2}]}"""
        )
        assertNull(item)
    }

    @Test
    fun checkUpdateAsksTheIconAppAndReadsRequireDownload() {
        val iconConfig = IconConfig()
        val downloading = whileWaiting(
            { DownloadManager.isDownloaded(context, "com.example.icon", iconConfig, 3000) },
            EventType.CHECK_UPDATE.id,
            """{"code":0,"list":[{"packageName":"com.example.icon","requireDownload":true}]}"""
        )
        assertTrue(downloading)
        // The update check also started the launch service; its intent carries the package in a
        // string-list extra.
        val launch = shadowOf(context as android.app.Application).nextStartedService
        assertEquals("com.oplus.uxdesign.action.ICON_LAUNCH", launch.action)
        assertEquals(arrayListOf("com.example.icon"), launch.getStringArrayListExtra("android.intent.extra.PACKAGES"))
    }
}
