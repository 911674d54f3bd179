/*
 * Sets wallpapers through a bound colorful-engine service. Binding leads to a connection, and the
 * connection sends zipUri with the bundles in bundleEntity. Each result comes back to
 * WallpaperColorfulResultListener, which applies the returned component as a live wallpaper,
 * reports statistics and advances bundleIndex. When the last bundle succeeds, or any bundle fails,
 * it unbinds and notifies the success or failure proxy. setSuperWallpaper suspends on this flow
 * with a 5-second limit, while setSuperWallpaperSync starts it without waiting. zipUri, the
 * proxies and bundleEntity are shared mutable fields, so a new request overwrites the previous
 * one's state.
 */
package com.oplus.wallpapers.core.data.controller

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import com.heytap.colorfulengine.ColorfulResultListener
import com.heytap.colorfulengine.IColorfulWallpaper
import com.oplus.wallpapers.core.data.utils.StatisticsUtils
import com.oplus.wallpapers.core.data.utils.WallpaperUtils
import com.oplus.wallpapers.rely.utils.LogUtils
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

abstract class BaseWallpaperController(open val context: Context) {

	private var successProxy: SuccessActionProxy? = null
	private var failureProxy: FailedActionProxy? = null

	/**
	 * Completes the caller's callback and the optional continuation in one place; resuming the
	 * continuation is what ends the suspension in setSuperWallpaper.
	 */
	private inner class SuccessActionProxy(private val successCallback: (() -> Unit)?, private val continuation: CancellableContinuation<Unit>? = null) {
		fun notifySuccess() {
			LogUtils.logInfo("BaseWallpaperController", "SuccessActionProxy success")
			successCallback?.invoke()
			continuation?.resume(Unit)
		}
	}

	/**
	 * Failure also resumes with Unit instead of an exception, so setSuperWallpaper returns
	 * normally and the error code reaches the caller only through failureCallback.
	 */
	private inner class FailedActionProxy(private val failureCallback: ((Int) -> Unit)?, private val continuation: CancellableContinuation<Unit>? = null) {
		fun notifyFailure(error: Int) {
			LogUtils.logError("BaseWallpaperController", "FailedActionProxy failed:$error")
			failureCallback?.invoke(error)
			continuation?.resume(Unit)
		}
	}

	/**
	 * With this empty default, the synchronous path sends nothing on connect, so no result arrives
	 * and setSuperWallpaper ends only by timeout.
	 */
	protected var bundleEntity: BundleEntity = BundleEntity(ArrayList())

	/**
	 * bundleIndex counts successful results. When synchronously is true, every bundle is sent at
	 * once on connect; when false, bundles are sent one at a time, each after the previous one
	 * succeeds.
	 */
	data class BundleEntity(val bundleList: List<Bundle?>, var bundleIndex: Int = 0, val synchronously: Boolean = true)

	private var zipUri: Uri? = null

	companion object

	private var colorfulService: IColorfulWallpaper? = null
	/**
	 * The connection sends the current bundleEntity as soon as it is established, so bundleEntity
	 * and zipUri must be set before binding.
	 */
	private val mConnection = object : ServiceConnection {
		override fun onServiceConnected(name: ComponentName, service: IBinder) {
			LogUtils.logInfo("BaseWallpaperController", "IColorfulWallpaper onServiceConnected: $bundleEntity")
			colorfulService = IColorfulWallpaper.Stub.asInterface(service)
			setColorfulWallpapers(bundleEntity)
		}

		override fun onServiceDisconnected(name: ComponentName) {
			LogUtils.logInfo("BaseWallpaperController", "IColorfulWallpaper onServiceDisconnected")
			colorfulService = null
		}
	}

	private fun bindStickService() {
		val intent = Intent("com.heytap.colorfulengine.WallpaperAIDLService")
		intent.component = ComponentName("com.heytap.colorfulengine", "com.heytap.colorfulengine.wallpaper.CwpAidlService")
		intent.`package` = "com.heytap.colorfulengine"
		// BIND_AUTO_CREATE starts the service if needed; a false result means no connection
		// callback will follow.
		val sc = context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
		LogUtils.logInfo("BaseWallpaperController", "bindStickServiceIfNeed sc = $sc")
	}

	private fun readWallpaperName(): String? {
		val uri = zipUri ?: return null
		val path = uri.toString().replaceFirst("file://", "")
		val file = File(path)
		return if (file.exists()) {
			file.parentFile?.name
		} else {
			null
		}
	}

	private class WallpaperColorfulResultListener(baseWallpaperController: BaseWallpaperController, val bundle: Bundle?) : ColorfulResultListener.Stub() {
		/**
		 * The controller is held weakly so a pending remote callback does not keep it alive;
		 * results that arrive after it is collected are dropped.
		 */
		private val weakWallpaperController = WeakReference(baseWallpaperController)

		companion object {
			private const val VALUE_IS_NORMAL_WALLPAPER_NAME = ""
			private const val VALUE_IS_INTERACTIVE_WALLPAPER_TYPE = "1"
			private const val VALUE_IS_GIF_WALLPAPER_TYPE = "2"
		}

		override fun onResultCallback(resultCode: Int, description: String) {
			LogUtils.logInfo("BaseWallpaperController", "onResultCallback: resultCode = $resultCode, description = $description")
			val wallpaperController = weakWallpaperController.get() ?: return
			if (resultCode == 0) {
				wallpaperController.setColorfulWallpaperInternal(ComponentName("com.heytap.colorfulengine", description), bundle)
				// Only this exact service name counts as interactive. Any other successful
				// component is reported as the GIF type with an empty name.
				val isInteractive = (description.isNotEmpty() && description.contentEquals("com.heytap.colorfulengine.wallpaper.services.StickWallpaperService"))
				var type = VALUE_IS_INTERACTIVE_WALLPAPER_TYPE
				var name = VALUE_IS_NORMAL_WALLPAPER_NAME
				if (isInteractive) {
					val wallpaperName = wallpaperController.readWallpaperName()
					if (wallpaperName != null) {
						Settings.System.putString(wallpaperController.context.contentResolver, "oplus_stick_wallpaper_name", wallpaperName)
						name = wallpaperName
					}
					LogUtils.logInfo("BaseWallpaperController", "onResultCallback: ColorfulWallpaperName = $name")
				} else {
					type = VALUE_IS_GIF_WALLPAPER_TYPE
				}

				StatisticsUtils.reportSetWallpaperByType(true, type, name)

				wallpaperController.bundleEntity.bundleIndex++
				val index = wallpaperController.bundleEntity.bundleIndex
				// With three bundles sent one by one, results 1 and 2 send the next bundle, and
				// result 3 makes the index equal to the size, which unbinds and notifies success.
				// In synchronous mode all bundles were already sent, so only the last result
				// reaches the success branch.
				if (wallpaperController.bundleEntity.bundleList.size > index && !wallpaperController.bundleEntity.synchronously) {
					wallpaperController.setColorfulWallpaper(wallpaperController.bundleEntity.bundleList[index])
				} else if (wallpaperController.bundleEntity.bundleList.size == index) {
					wallpaperController.unbindStickService()
					wallpaperController.successProxy?.notifySuccess()
				}
			} else {
				// Unbinding and notification both happen only when a failure proxy is set.
				wallpaperController.failureProxy?.run {
					wallpaperController.unbindStickService()
					notifyFailure(resultCode)
				}
			}
		}
	}

	/**
	 * A throw from the remote call is only printed, so it produces no result callback and no proxy
	 * notification.
	 */
	private fun setColorfulWallpaper(bundle: Bundle?) {
		LogUtils.logInfo("BaseWallpaperController", "setColorfulWallpaper: myService = $colorfulService, zipUri = $zipUri")
		try {
			// This does nothing while colorfulService is null, for example after a disconnection.
			colorfulService?.setWallpaperPath(context.packageName, zipUri, WallpaperColorfulResultListener(this, bundle), bundle)
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	private fun setColorfulWallpapers(bundleEntity: BundleEntity) {
		LogUtils.logInfo("BaseWallpaperController", "setColorfulWallpaper: myService = $colorfulService, zipUri = $zipUri")
		try {
			if (bundleEntity.synchronously) {
				bundleEntity.bundleList.forEach {
					colorfulService?.setWallpaperPath(context.packageName, zipUri, WallpaperColorfulResultListener(this, it), it)
				}
			} else {
				// Only the first bundle goes out here, and the rest are chained from
				// onResultCallback; an empty list sends a null bundle.
				setColorfulWallpaper(bundleEntity.bundleList.getOrNull(0))
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	fun unbindStickService() {
		// It unbinds only while a binder is held, so calling it again, or before the service
		// connects, skips unbindService.
		if (this.colorfulService != null) {
			context.unbindService(mConnection)
		}
		colorfulService = null
	}

	/**
	 * Subclasses can change how the returned component is applied; the base class passes it to
	 * WallpaperUtils.applyLiveWallpaper.
	 */
	open fun setColorfulWallpaperInternal(componentName: ComponentName, bundle: Bundle?) {
		WallpaperUtils.applyLiveWallpaper(context, componentName, 19, "setColorfulWallpaperInternal")
	}

	/**
	 * Suspends until a proxy resumes the continuation. If 5000 ms pass first, withTimeout throws,
	 * the proxies are cleared, the service is unbound and onFailure receives 1001. The result is
	 * Unit, or null when that catch runs and onFailure is null.
	 */
	suspend fun setSuperWallpaper(contentUri: Uri?, onSuccess: (() -> Unit)? = null, onFailure: ((Int) -> Unit)? = null): Unit? {
		return try {
			withTimeout(5000) {
				suspendCancellableCoroutine<Unit> { continuation ->
					zipUri = contentUri
					successProxy = SuccessActionProxy(onSuccess, continuation)
					failureProxy = FailedActionProxy(onFailure, continuation)
					bindStickService()
				}
			}
		} catch (e: Exception) {
			LogUtils.logError("BaseWallpaperController", "setSuperWallpaper error: ${e.message}")
			successProxy = null
			failureProxy = null
			unbindStickService()
			onFailure?.invoke(1001)
		}
	}

	/**
	 * Starts the same bind-and-apply flow without suspending. The proxies carry no continuation,
	 * so results arrive only through the callbacks and there is no timeout.
	 */
	fun setSuperWallpaperSync(zipUri: Uri, onSuccess: (() -> Unit)? = null, onFailure: ((Int) -> Unit)? = null) {
		this.zipUri = zipUri
		successProxy = SuccessActionProxy(onSuccess)
		failureProxy = FailedActionProxy(onFailure)
		bindStickService()
	}


}
