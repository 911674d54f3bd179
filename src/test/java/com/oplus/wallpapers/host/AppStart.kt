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
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val target = System.getProperty("start").orEmpty().trim()
        println("started: ${app.javaClass.name}")
        if (target.startsWith("content://")) {
            val parts = Uri.parse(target).pathSegments
            val result: Bundle? = app.contentResolver.call(Uri.parse("content://" + Uri.parse(target).authority),
                parts.getOrElse(0) { "" }, parts.getOrNull(1), null)
            println("call $target -> " + result?.keySet()?.joinToString { "$it=${result.get(it)}" })
            return
        }
        val intent = when {
            target.isEmpty() -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            runCatching { Class.forName(target) }.isSuccess -> Intent(app, Class.forName(target))
            else -> Intent(target).setPackage(app.packageName)
        }
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("no activity answers $intent")
        intent.setClassName(app, info.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.activityInfo.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        val bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshots/${cls.simpleName}.png").apply { parentFile?.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${cls.name}${if (activity.isFinishing) " (finished)" else ""}")
        println("screenshot: ${file.absolutePath}")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("text: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
