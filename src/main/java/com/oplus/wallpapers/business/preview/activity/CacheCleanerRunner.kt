/*
 * Wraps a CacheCleaner as a suspend CoroutineScope block that delegates to its run method.
 */
package com.oplus.wallpapers.business.preview.activity

import kotlinx.coroutines.CoroutineScope

private class CacheCleanerRunner(
    private val receiver: BasePreviewActivity.CacheCleaner
) : suspend CoroutineScope.() -> Unit by receiver::run
