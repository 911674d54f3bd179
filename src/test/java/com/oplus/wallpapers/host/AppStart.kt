package com.oplus.wallpapers.host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start host (not a test; the test command doesn't run it): boots the app under Robolectric
 * from its manifest, then opens the launcher screen, or the activity class, intent action or
 * provider call given in -Dstart, writes a screenshot PNG and prints the texts on the screen.
 *   -Dstart=                         the launcher activity
 *   -Dstart=com.oplus.wallpapers.x.A an activity class
 *   -Dstart=some.intent.ACTION       an intent action (resolved through the manifest)
 *   -Dstart=content://AUTHORITY/METHOD[/ARG]   a provider call
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = [ShadowBuiltInDisplays::class])
class AppStart {
    @Test
    fun start() {
        // Activities read getDisplay(), which only a visual (activity) context has.
        System.setProperty("robolectric.createActivityContexts", "true")
        val app = RuntimeEnvironment.getApplication()
        val target = System.getProperty("start").orEmpty().trim()
        println("started: ${app.javaClass.name}")
        // Robolectric's bindService answers with a null ComponentName and no binder; give Room's
        // multi-instance invalidation service (bound by databases built with it) its real binder.
        bindRoomInvalidationService(app)
        // Services of packages that aren't installed here (the UX design app's surface preview): bindService fails,
        // as on a device without them, instead of calling back with a null ComponentName.
        shadowOf(app).declareActionUnbindable("com.oplus.uxdesign.action.SURFACE_PREVIEW")
        // With the local online server on, the device is on Wi-Fi with internet (Robolectric's default network has no internet).
        if (System.getProperty("debug.wallpapers.local_online_server") != null) {
            val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }
        // The host's part: the keyguard clock plug-in packages the lock-screen clocks load their clock class from
        // (the class, stubs/com/oplus/keyguard/KeyguardStyleClockPlugin, is on the class path the package context shares).
        listOf("base", "big", "magazine", "graffiti", "gallery").map { "com.oplus.keyguard.clock.$it" }.forEach { pkg ->
            shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                packageName = pkg
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg }
            })
        }
        // -Dextras=key=int:1,key=long:1,key=bool:true,key=enum:pkg.Outer$Enum.VALUE,key=text (intent extras or call() extras)
        val extras = Bundle()
        System.getProperty("extras").orEmpty().split(',').filter { it.contains('=') }.forEach { kv ->
            val (k, v) = kv.split('=', limit = 2)
            when {
                v.startsWith("int:") -> extras.putInt(k, v.removePrefix("int:").toInt())
                v.startsWith("bool:") -> extras.putBoolean(k, v.removePrefix("bool:").toBoolean())
                v.startsWith("long:") -> extras.putLong(k, v.removePrefix("long:").toLong())
                v.startsWith("enum:") -> v.removePrefix("enum:").let { e ->
                    @Suppress("UNCHECKED_CAST")
                    extras.putSerializable(k, java.lang.Enum.valueOf(Class.forName(e.substringBeforeLast('.')) as Class<out Enum<*>>, e.substringAfterLast('.') ) as java.io.Serializable)
                }
                else -> extras.putString(k, v)
            }
        }
        if (target.startsWith("content://")) {
            val parts = Uri.parse(target).pathSegments
            // -Dcaller=PKG[+system]: the calling package the system's binder transport would report (Robolectric
            // reports none, so every caller check refuses); PKG is installed with the calling uid unless it is the app.
            val caller = System.getProperty("caller").orEmpty()
            if (caller.isNotEmpty()) {
                val pkg = caller.removeSuffix("+system")
                val uid = android.os.Binder.getCallingUid()
                if (pkg != app.packageName) shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = android.content.pm.ApplicationInfo().apply {
                        packageName = pkg; this.uid = uid
                        if (caller.endsWith("+system")) flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM
                    }
                })
                val provider = app.contentResolver.acquireContentProviderClient(Uri.parse(target).authority!!)!!.localContentProvider!!
                android.content.ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", android.content.AttributionSource::class.java).apply { isAccessible = true }
                    .invoke(provider, android.content.AttributionSource.Builder(uid).setPackageName(pkg).build())
            }
            val result: Bundle? = app.contentResolver.call(Uri.parse("content://" + Uri.parse(target).authority),
                parts.getOrElse(0) { "" }, parts.getOrNull(1), if (extras.isEmpty) null else extras)
            println("call $target -> " + result?.keySet()?.joinToString { "$it=${result.get(it)}" })
            // Some calls hand their work to background coroutines and return at once; the run (and
            // Robolectric's state) must outlive that work (-Dwait=N: N half-second rounds, at least 10).
            repeat(maxOf(10, Integer.getInteger("wait", 0))) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }
            return
        }
        val intent = when {
            target.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            runCatching { Class.forName(target) }.isSuccess -> Intent(app, Class.forName(target))
            else -> Intent(target).setPackage(app.packageName)
        }
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("no activity answers $intent")
        intent.setClassName(app, info.activityInfo.name)
        intent.putExtras(extras)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The system reports the end of the window's enter animation; Robolectric never does.
        activity.onEnterAnimationComplete()
        shadowOf(Looper.getMainLooper()).idle()
        // -Dwait=N: N half-second rounds for work the screen starts off the main thread (data loading), then the main looper.
        repeat(Integer.getInteger("wait", 0)) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        val bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/${cls.simpleName}.png").apply { parentFile?.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${cls.name}${if (activity.isFinishing) " (finished)" else ""}")
        shadowOf(activity).peekNextStartedActivity()?.let { println("started on open: $it") }
        println("screenshot: ${file.absolutePath}")
        printTexts(root)
        if (System.getProperty("dump") != null) dump(root, 0)
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("dialog: ${dialog.javaClass.name}")
            val droot = dialog.window!!.decorView
            printTexts(droot)
            val dbitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
            droot.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            droot.layout(0, 0, 1080, 2400)
            droot.draw(Canvas(dbitmap))
            val dfile = File("target/screenshots/${cls.simpleName}-dialog.png")
            FileOutputStream(dfile).use { dbitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("dialog screenshot: ${dfile.absolutePath}")
        }
        val click = System.getProperty("click").orEmpty()
        if (click.isNotEmpty()) {
            val v = (if (dialog != null && dialog.isShowing) findText(dialog.window!!.decorView, click) else null)
                ?: findText(root, click) ?: error("no view with text $click")
            var target: View = v
            while (!target.isClickable && target.parent is View) target = target.parent as View
            println("click: $click (${target.javaClass.simpleName}) -> ${(if (target.isClickable) target else v).performClick()}")
            shadowOf(Looper.getMainLooper()).idle()
            repeat(Integer.getInteger("wait", 0)) { Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle() }
            val next = shadowOf(activity).nextStartedActivity
            println("after click: finishing=${activity.isFinishing} started=$next")
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 2400)
            val b2 = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(b2))
            val f2 = File("target/screenshots/${cls.simpleName}-after.png")
            FileOutputStream(f2).use { b2.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot after: ${f2.absolutePath}")
            printTexts(root)
        }
    }

    private fun dump(view: View, depth: Int) {
        println("view: " + "  ".repeat(depth) + view.javaClass.simpleName + " id=" + (runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() ?: "-") +
            " [${view.left},${view.top} ${view.width}x${view.height}] vis=${view.visibility} alpha=${view.alpha} tx=${view.translationX},${view.translationY}" +
            (if (view is TextView) " text=${view.text}" else ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
