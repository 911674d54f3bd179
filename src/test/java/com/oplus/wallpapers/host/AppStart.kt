/*
 * Runs the app as a scripted session rather than a test. start() boots the lazily loaded
 * application, applies settings read from system properties, and either makes one provider call or
 * opens one screen, then alternates waits, screenshots and taps. The open screens form a stack in
 * screens: open() stops the one in front before building the next. answer() plays the system
 * between steps by opening what was started, feeding pickers and returning results from finished
 * screens, and windows() supplies the front screen's windows to tap() and show().
 * ShadowHostServices, installed through Config, runs the app's own services so that starts and
 * binds reach real service objects.
 */
package com.oplus.wallpapers.host

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.TextView
import com.heytap.health.watchface.device.WatchFaceDeviceProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSystemProperties
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start host (not a test; the test command doesn't run it): boots the app under Robolectric
 * from its manifest, then opens the launcher screen, or the activity class, intent action or
 * provider call given in -Dstart, writes a screenshot PNG and prints the texts on the screen.
 *   -Dstart=                         the launcher activity
 *   -Dstart=com.oplus.wallpapers.x.A an activity class
 *   -Dstart=some.intent.ACTION       an intent action (resolved through the manifest)
 *   -Dstart=content://AUTHORITY/METHOD[/ARG]   a provider call
 * -Dclick=TEXT|TEXT... then taps in order on the screen in front, and the host plays the system's part: it opens
 * what a tap starts, answers pickers with -Dpick's files and hands results back. README "Start" lists every setting.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The app boots on first use, after -Dsysprop is in place (some classes keep properties in statics).
@LazyApplication(LazyApplication.LazyLoad.ON)
// A 1080 x 2400 phone (Robolectric's default display is 320 x 470), the size the screens are laid out and drawn at.
@org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp-xxhdpi", shadows = [ShadowBuiltInDisplays::class, ShadowHostServices::class, ShadowPlainPaths::class])
class AppStart {
    /** An open screen: its controller, the start that opened it and the screen that started it (for its result). */
    private class Screen(val controller: ActivityController<out Activity>, val start: IntentForResult?, val caller: Activity?) {
        val activity: Activity get() = controller.get()
        /**
         * True while the screen sits behind another, so that pause/stop and restart/resume stay
         * paired and neither runs twice.
         */
        var stopped = false
    }

    /**
     * The open screens with the last one in front; each Screen keeps the activity that started it
     * so a result can go back.
     */
    private val screens = ArrayList<Screen>()
    /**
     * The first activity opened, kept even after it finishes; its shadow is used to read the
     * process-wide started list, so answer() is skipped until it is set.
     */
    private lateinit var first: Activity
    /**
     * Numbers the screenshots, so their file names sort in the order they were taken.
     */
    private var step = 0
    /** How many pickers have answered (-Dpick=A;B answers the first with A, the second and later ones with B). */
    private var picks = 0
    private val app get() = RuntimeEnvironment.getApplication()
    private val screenWidth get() = app.resources.displayMetrics.widthPixels
    private val screenHeight get() = app.resources.displayMetrics.heightPixels

    @Test
    fun start() {
        // Activities read getDisplay(), which only a visual (activity) context has.
        System.setProperty("robolectric.createActivityContexts", "true")
        buildNativeGraphicsTable()
        // -Dqualifiers=w360dp-h740dp-xxhdpi: another phone's screen.
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        // -Dsysprop=key=value,...: the device's system properties, as SystemProperties reads them.
        System.getProperty("sysprop").orEmpty().split(',').filter { it.contains('=') }
            .forEach { kv -> kv.split('=', limit = 2).let { (k, v) -> ShadowSystemProperties.override(k, v) } }
        val app = app
        // An empty or absent -Dstart selects the launcher activity below.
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
            // Only whether the property is present is checked; its value isn't read here.
            val cm = app.getSystemService(android.net.ConnectivityManager::class.java)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            })
        }
        // The device's media player plays what it is handed; Robolectric's plays only sources it is told about: each plays 5 s here.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        // The host's part: the keyguard clock plug-in packages the lock-screen clocks load their clock class from
        // (the class, stubs/com/oplus/keyguard/KeyguardStyleClockPlugin, is on the class path the package context shares),
        // and the device's colour engine app (the theme editor's Apply checks it).
        (listOf("base", "big", "magazine", "graffiti", "gallery").map { "com.oplus.keyguard.clock.$it" } + "com.heytap.colorfulengine").forEach { pkg ->
            shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                // A package name and an application info are all that is filled in to list the
                // package as installed.
                packageName = pkg
                applicationInfo = android.content.pm.ApplicationInfo().apply { packageName = pkg }
            })
        }
        // -Dwatch=FILE: a watch is connected through the health app's watch link (its stand-in provider), the FILE picture
        // its frame, with the tests' watch screen (134x159 in a 176x262 frame).
        System.getProperty("watch")?.let { frame ->
            Robolectric.setupContentProvider(WatchFaceDeviceProvider::class.java, WatchFaceDeviceProvider.AUTHORITY)
            WatchFaceDeviceProvider.watch = WatchFaceDeviceProvider.Watch("watch-1", Uri.fromFile(File(frame)).toString(), 176.0, 262.0, 134.0, 159.0, 2, 25.0)
        }
        // -Dextras=key=int:1,key=long:1,key=bool:true,key=uri:URI,key=enum:pkg.Outer$Enum.VALUE,key=text (intent extras or call() extras)
        val extras = Bundle()
        // Each entry is key=value, and the value's prefix picks the Bundle type; a value with no
        // known prefix is stored as a string. For example, n=int:3 stores the Int 3 and title=Hi
        // stores the String Hi.
        System.getProperty("extras").orEmpty().split(',').filter { it.contains('=') }.forEach { kv ->
            val (k, v) = kv.split('=', limit = 2)
            when {
                v.startsWith("int:") -> extras.putInt(k, v.removePrefix("int:").toInt())
                v.startsWith("bool:") -> extras.putBoolean(k, v.removePrefix("bool:").toBoolean())
                v.startsWith("long:") -> extras.putLong(k, v.removePrefix("long:").toLong())
                v.startsWith("uri:") -> extras.putParcelable(k, Uri.parse(v.removePrefix("uri:")))
                // For enum:a.B$C.RED the class is everything before the last dot (a.B$C, the
                // nested enum's binary name) and the constant is RED.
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
            // Without -Dcaller, the provider keeps Robolectric's empty caller identity.
            if (caller.isNotEmpty()) {
                val pkg = caller.removeSuffix("+system")
                // The current calling uid is given to the installed package, so checks that map
                // that uid to packages find PKG.
                val uid = android.os.Binder.getCallingUid()
                if (pkg != app.packageName) shadowOf(app.packageManager).installPackage(android.content.pm.PackageInfo().apply {
                    packageName = pkg
                    applicationInfo = android.content.pm.ApplicationInfo().apply {
                        packageName = pkg; this.uid = uid
                        // The +system suffix also marks the package as a system app, for checks
                        // that require FLAG_SYSTEM.
                        if (caller.endsWith("+system")) flags = android.content.pm.ApplicationInfo.FLAG_SYSTEM
                    }
                })
                val provider = app.contentResolver.acquireContentProviderClient(Uri.parse(target).authority!!)!!.localContentProvider!!
                // The provider's calling identity is set by reflection on ContentProvider's
                // non-public setter, with the uid and package above.
                android.content.ContentProvider::class.java.getDeclaredMethod("setCallingAttributionSource", android.content.AttributionSource::class.java).apply { isAccessible = true }
                    .invoke(provider, android.content.AttributionSource.Builder(uid).setPackageName(pkg).build())
            }
            val result: Bundle? = app.contentResolver.call(Uri.parse("content://" + Uri.parse(target).authority),
                parts.getOrElse(0) { "" }, parts.getOrNull(1), if (extras.isEmpty) null else extras)
            // After the result's keys and values (or null) are printed, the wait below has a 5 s
            // floor: -Dwait=4 still waits 10 rounds, while -Dwait=20 waits 20.
            println("call $target -> " + result?.keySet()?.joinToString { "$it=${result.get(it)}" })
            // Some calls hand their work to background coroutines and return at once; the run (and
            // Robolectric's state) must outlive that work (-Dwait=N: N half-second rounds, at least 10).
            pass(maxOf(10, Integer.getInteger("wait", 0)))
            return
        }
        // The app's own calls to its providers: a device's binder reports the app's package as the caller (Robolectric none).
        app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers?.forEach { p ->
            app.contentResolver.acquireContentProviderClient(p.authority.substringBefore(';'))?.use { shadowOf(it.localContentProvider!!).setCallingPackage(app.packageName) }
        }
        // An empty target gives the launcher intent, a loadable class name an explicit intent, and
        // anything else an implicit action limited to this package. -Ddata, applied next, sets the
        // data and type, and the type is null when there is no ';'.
        val intent = when {
            target.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            runCatching { Class.forName(target) }.isSuccess -> Intent(app, Class.forName(target))
            else -> Intent(target).setPackage(app.packageName)
        }
        // -Ddata=URI[;type]: the intent's data and MIME type (an implicit intent's filter may need the type).
        System.getProperty("data")?.let { intent.setDataAndType(Uri.parse(it.substringBefore(';')), it.substringAfter(';', "").ifEmpty { null }) }
        intent.putExtras(extras)
        // The start is null because the first screen has no caller to return a result to.
        open(intent, null)
        // -Dwait=N: N half-second rounds after the launch and after each tap, for work the screen starts
        // off the main thread (data loading, server replies) and for the main looper's delayed posts.
        pass(Integer.getInteger("wait", 1))
        show()
        // -Dclick=TEXT|TEXT...: each taps the view showing that text on the screen in front.
        System.getProperty("click").orEmpty().split('|').filter { it.isNotEmpty() }.forEach { text ->
            tap(text)
            pass(Integer.getInteger("wait", 1))
            show()
        }
        // What the device's wallpaper manager holds at the end (home, lock): size and the colours of the pixels
        // in the middle column at the centre, near the top and near the bottom (a twentieth of the height in).
        val wallpapers = shadowOf(android.app.WallpaperManager.getInstance(app))
        // #%06x of the pixel masked to 0xffffff prints its RGB without alpha, so opaque orange
        // prints as #ff8000. For a 2400-pixel-high bitmap the sampled rows are 1200, 120 and 2280.
        listOf("home" to android.app.WallpaperManager.FLAG_SYSTEM, "lock" to android.app.WallpaperManager.FLAG_LOCK).forEach { (name, flag) ->
            println("wallpaper $name: " + (wallpapers.getBitmap(flag)?.let { b ->
                fun at(y: Int) = "#%06x".format(b.getPixel(b.width / 2, y) and 0xffffff)
                "${b.width}x${b.height} centre ${at(b.height / 2)}, top ${at(b.height / 20)}, bottom ${at(b.height * 19 / 20)}"
            } ?: "none"))
        }
    }

    /** Opens an activity of the app as the system does: the screen in front goes to the background. */
    private fun open(intent: Intent, start: IntentForResult?) {
        // Explicit intents resolve through the manifest too; an intent nothing here answers ends
        // the run with an error.
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("no activity answers $intent")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
        val caller = screens.lastOrNull()
        // The screen in front is sent to the background only once; a screen already stopped is
        // left as it is.
        caller?.takeIf { !it.stopped }?.let { it.stopped = true; it.controller.pause().stop() }
        // A copy of the intent is pointed at the resolved class, so the intent kept in
        // Screen.start stays unchanged; setup() runs the lifecycle through resume.
        val controller = Robolectric.buildActivity(cls, Intent(intent).setClassName(app, info.activityInfo.name)).setup()
        // Only the very first screen opened is kept here; answer() reads all started activities
        // through its shadow.
        if (!this::first.isInitialized) first = controller.get()
        screens += Screen(controller, start, caller?.activity)
        println("open: ${cls.name}" + (caller?.let { " (from ${it.activity.javaClass.simpleName})" } ?: "") +
            (intent.data?.let { " data=$it" } ?: "") + (intent.extras?.takeIf { !it.isEmpty }?.let { e -> " " + e.keySet().joinToString { "$it=${e.get(it)}" } } ?: ""))
        // Main-looper work queued by the new screen runs before the enter-animation call, and
        // again after it.
        shadowOf(Looper.getMainLooper()).idle()
        // The system reports the end of the window's enter animation; Robolectric never does.
        controller.get().onEnterAnimationComplete()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * N half-second rounds: background threads run on while the main looper's clock moves by the same time (its
     * animations and delayed posts end as on a device); then what the app started or finished is handled.
     */
    private fun pass(rounds: Int) = repeat(rounds) {
        // In 10 ms steps, so work that hops between a background thread and the main looper moves on as on a device.
        repeat(50) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)) }
        // Each round is 50 steps of 10 ms, half a second in both wall time and looper time. There
        // is nothing to answer before the first screen exists, as during a provider call.
        if (this::first.isInitialized) answer()
    }

    /** The system's part: activities the app started open (pickers get -Dpick's files), finished ones hand back their result. */
    private fun answer() {
        // Repeats until a pass neither starts nor finishes anything, since opening a screen or
        // returning a result can start or finish others in turn.
        do {
            // The started list is the process's: any activity's shadow reads it.
            val started = generateSequence { shadowOf(first).nextStartedActivityForResult }.toList().reversed()
            // Pickers are answered, starts that resolve to this app's activities open as screens,
            // and anything else is only printed.
            started.forEach { s ->
                if (s.intent.action in PICKERS) pick(s)
                else if (app.packageManager.resolveActivity(s.intent, 0)?.activityInfo?.packageName == app.packageName) open(s.intent, s)
                else println("started (nothing here answers it): ${s.intent}")
            }
            // The finished screens are collected into a separate list first, so they can be
            // removed from screens while it is iterated.
            val done = screens.filter { it.activity.isFinishing }
            done.forEach { screen ->
                screens -= screen
                // A finished screen still in front hasn't been stopped yet; one behind another has
                // already been stopped.
                if (!screen.stopped) screen.controller.pause().stop()
                screen.controller.destroy()
                println("finished: ${screen.activity.javaClass.name}")
                val caller = screen.caller
                // A result goes back only for a start made for a result (requestCode >= 0) and
                // only to a caller still alive; a screen opened by startActivity carries -1 and
                // returns nothing.
                if (screen.start != null && screen.start.requestCode >= 0 && caller != null && !caller.isDestroyed) {
                    println("result: ${shadowOf(screen.activity).resultCode}${shadowOf(screen.activity).resultIntent?.let { " $it" } ?: ""} -> ${caller.javaClass.simpleName}")
                    shadowOf(caller).receiveResult(screen.start.intent, shadowOf(screen.activity).resultCode, shadowOf(screen.activity).resultIntent)
                }
            }
            // The screen now in front comes back from the background.
            screens.lastOrNull()?.takeIf { it.stopped }?.let { it.stopped = false; it.controller.restart().resume() }
            shadowOf(Looper.getMainLooper()).idle()
        } while (started.isNotEmpty() || done.isNotEmpty())
    }

    /** A picker (the system's gallery or files app) answers with -Dpick=FILE[,FILE]: one file as data, several as ClipData too; -Dpick=A;B answers the pickers in turn. */
    private fun pick(start: IntentForResult) {
        // With -Dpick=A;B the answer index runs 0, 1, 1, and so on. Without -Dpick there is one
        // empty answer, which yields no URIs and so a cancel.
        val answers = System.getProperty("pick").orEmpty().split(';')
        val uris = answers[minOf(picks++, answers.size - 1)].split(',').filter { it.isNotEmpty() }.map { Uri.fromFile(File(it)) }
        println("picker: ${start.intent} -> ${uris.ifEmpty { "cancelled" }}")
        // A picker started without a result request is printed but gets no answer.
        if (start.requestCode < 0) return
        val data = uris.firstOrNull()?.let { first ->
            Intent().setData(first).apply {
                // With several files, the first is the data and ClipData holds all of them, the
                // first included, so code that reads clipData sees every file.
                if (uris.size > 1) clipData = ClipData.newRawUri(null, first).also { c -> uris.drop(1).forEach { c.addItem(ClipData.Item(it)) } }
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        // The result goes to the screen in front, taken as the picker's caller; with no screen
        // open, it is dropped.
        shadowOf(screens.lastOrNull()?.activity ?: return).receiveResult(start.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
    }

    /** Taps the view showing [text] in the window in front that shows it: a dialog, sheet or popup first, then the screen. */
    private fun tap(text: String) {
        // TEXT#N: the N-th view showing TEXT (list items often share one description).
        val n = text.substringAfterLast('#', "").toIntOrNull()
        // For Wallpaper#2, n is 2 and the second matching view is tapped; without a number, the
        // first is tapped. A text with a non-numeric '#' part is searched as written.
        val shown = if (n == null) text else text.substringBeforeLast('#')
        // Each window is laid out before it is searched, and matches are listed front window
        // first, so a dialog's match wins over the screen behind it.
        val v = windows().flatMap { layout(it, screenWidth, screenHeight); findText(it, shown) }.getOrNull((n ?: 1) - 1) ?: error("no view with text $text")
        // Starts from the match, or from a clickable view inside it, and climbs to the parent
        // until a view takes the tap.
        var target: View = clickableIn(v) ?: v
        while (true) {
            val parent = target.parent
            // A list item (a dialog's choices): the list handles its click.
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(target)
                println("click: $text (item $position of ${parent.javaClass.simpleName}) -> ${parent.performItemClick(target, position, parent.getItemIdAtPosition(position))}")
                break
            }
            // At the top of the tree with nothing clickable, the matched view itself gets
            // performClick.
            if (target.isClickable || parent !is View) {
                println("click: $text (${target.javaClass.simpleName}) -> ${(if (target.isClickable) target else v).performClick()}")
                break
            }
            target = parent
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Whatever the tap started or finished is handled before the next wait.
        answer()
    }

    /** The windows on screen, front first: the front activity's dialogs, sheets and popups (latest first), then the activity. */
    private fun windows(): List<View> {
        val front = screens.lastOrNull()?.activity ?: return emptyList()
        // A window belongs to the front screen when its context, unwrapped through ContextWrapper
        // base contexts, reaches that activity; other screens' dialogs are left out.
        val above = WindowManagerGlobal.getInstance().windowViews.filter { v -> v.visibility == View.VISIBLE && v !== front.window.decorView &&
            generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.any { it === front } }
        // The global list is in the order windows were added, so reversing it puts the latest
        // window first.
        return above.reversed() + front.window.decorView
    }

    /** Writes a screenshot of the screen in front (and one of each window above it) and prints their texts. */
    private fun show() {
        // With every screen closed, the step only prints that.
        val activity = screens.lastOrNull()?.activity ?: return println("no screen left")
        val name = "$step-${activity.javaClass.simpleName}"
        step++
        println("screen: ${activity.javaClass.name}${if (activity.isFinishing) " (finished)" else ""}")
        // Windows are drawn back to front: index 0 is the activity itself and later indices are
        // the windows above it, for example 3-HomeActivity.png and 3-HomeActivity-window1.png.
        windows().reversed().forEachIndexed { i, root ->
            if (i > 0) println("window: " + (ShadowDialog.getShownDialogs().firstOrNull { it.window?.peekDecorView() === root } ?: root).javaClass.name)
            layout(root, screenWidth, screenHeight)
            val bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and missing directories are created.
            val file = File("target/screenshots/$name${if (i > 0) "-window$i" else ""}.png").apply { parentFile?.mkdirs() }
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.absolutePath}")
            printTexts(root)
            if (System.getProperty("dump") != null) dump(root, 0)
        }
    }

    private fun dump(view: View, depth: Int) {
        // Indents two spaces per level and prints bounds relative to the parent, along with the
        // properties that can hide a view: visibility, alpha and translation.
        println("view: " + "  ".repeat(depth) + view.javaClass.simpleName + " id=" + (runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() ?: "-") +
            " [${view.left},${view.top} ${view.width}x${view.height}] vis=${view.visibility} alpha=${view.alpha} tx=${view.translationX},${view.translationY}" +
            (if (view is TextView) " text=${view.text}" else ""))
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }

    /**
     * The views showing [text] (as their text, or as the description read out for them; @NAME: with that id, or of that
     * class if they have no id name, as -Ddump prints them), in layout order.
     */
    private fun findText(view: View, text: String): List<View> = if (view.visibility != View.VISIBLE) emptyList() else
        listOfNotNull(view.takeIf {
            // @NAME matches the id's entry name; a view with no id, or whose id names no resource,
            // matches by its class's simple name, such as @RecyclerView.
            if (text.startsWith("@")) ((if (it.id == View.NO_ID) null else runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull()) ?: it.javaClass.simpleName) == text.drop(1)
            else (it is TextView && it.text.toString() == text) || it.contentDescription?.toString() == text
        }) + (if (view is ViewGroup) (0 until view.childCount).flatMap { findText(view.getChildAt(it), text) } else emptyList())

    /** The view itself if it takes taps, else the first of its children that does (a button inside its frame). */
    private fun clickableIn(view: View): View? = if (view.isClickable) view else
        (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickableIn(g.getChildAt(it)) } }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        // A view prints at most one line: its text if it is a TextView with non-blank text,
        // otherwise its description if that isn't blank. A hidden view skips its whole subtree.
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        else if (!view.contentDescription.isNullOrBlank()) println("desc: ${view.contentDescription}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private companion object {
        /** The actions the system answers with its gallery or files picker. */
        val PICKERS = setOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT, "android.provider.action.PICK_IMAGES")
    }
}

/**
 * The system's part for the app's own services (those its manifest declares): a start, or a bind that may create it,
 * creates the service once and keeps it running until stopService; a start runs its onStartCommand, a bind gets its binder,
 * and ActivityManager lists the running ones. Robolectric itself only records these calls.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class ShadowHostServices : ShadowContextImpl() {
    /** A running service and the binder it gave for each intent (it is asked once per intent, as the system does). */
    private class Running(val controller: ServiceController<out Service>) {
        /**
         * Keyed by FilterComparison, so intents equal in action, data, type, component and
         * categories share one binder, and extras don't count.
         */
        val binders = HashMap<Intent.FilterComparison, IBinder?>()
    }

    @Implementation
    override fun startService(service: Intent): ComponentName? {
        // A start creates the service if needed. onStartCommand is posted to the main looper and
        // runs later, with a start id counted across all services.
        running(service, true)?.controller?.get()?.let { s -> Handler(Looper.getMainLooper()).post { s.onStartCommand(service, 0, ++starts) } }
        return super.startService(service)
    }

    @Implementation
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        // Only BIND_AUTO_CREATE may create the service. A bind without it reaches a service only
        // if one is already running; otherwise Robolectric's default handling stands.
        running(service, flags and Context.BIND_AUTO_CREATE != 0)?.let { r ->
            val s = r.controller.get()
            // Registers the component and binder with the application's shadow before the bind is
            // recorded, so the connection receives this service's binder.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(service,
                ComponentName(s, s.javaClass), r.binders.getOrPut(Intent.FilterComparison(service)) { s.onBind(service) })
        }
        return super.bindService(service, conn, flags)
    }

    /** As on a device, an unbind doesn't call the connection's onServiceDisconnected (only the service's process dying does). */
    @Implementation
    override fun unbindService(conn: ServiceConnection) {
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false)
        super.unbindService(conn)
    }

    @Implementation
    override fun stopService(service: Intent): Boolean {
        // Stopping destroys the service and refreshes the running list; stopping a service that
        // isn't running changes nothing here.
        name(service)?.let { services.remove(it)?.controller?.destroy(); list() }
        return super.stopService(service)
    }

    private fun name(intent: Intent): String? {
        val app = RuntimeEnvironment.getApplication()
        // Only services of this app's own package resolve to a name; others get null and are left
        // to Robolectric.
        return app.packageManager.resolveService(intent, 0)?.serviceInfo?.takeIf { it.packageName == app.packageName }?.name
    }

    private fun running(intent: Intent, create: Boolean): Running? {
        val name = name(intent) ?: return null
        // A lookup only: returns the running service or null.
        if (!create) return services[name]
        // Each class name is built and created once; later starts and binds reuse it.
        return services.getOrPut(name) {
            @Suppress("UNCHECKED_CAST")
            Running(Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).create())
        }.also { list() }
    }

    /**
     * ActivityManager's running list is rebuilt from the current map on every change, in the
     * creation order the LinkedHashMap keeps.
     */
    private fun list() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager::class.java))
        .setServices(services.values.map { r -> ActivityManager.RunningServiceInfo().also { it.service = ComponentName(r.controller.get(), r.controller.get().javaClass) } })

    /**
     * Weak keys let the maps of earlier tests' applications be dropped once those applications are
     * gone.
     */
    private companion object {
        // Those of the current application: a test's application is new, and Robolectric resets no statics of this shadow.
        val byApp = java.util.WeakHashMap<Context, LinkedHashMap<String, Running>>()
        val services get() = byApp.getOrPut(RuntimeEnvironment.getApplication()) { LinkedHashMap() }
        // Start ids count from 1 across all services and every application in the JVM.
        var starts = 0
    }
}
