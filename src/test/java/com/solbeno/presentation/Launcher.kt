package com.solbeno.presentation

import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Starts the app as the system does, from its manifest's launcher, and follows the activities it opens. */
object Launcher {
    /** Runs the main looper until [done] holds; background work goes on in its own threads meanwhile. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    private var providersCreated = false

    /**
     * The content providers of the manifest, created as the system does when the app's process
     * starts: once, since the libraries they start keep their state for the process (the test JVM).
     */
    fun installProviders() {
        if (providersCreated) return
        providersCreated = true
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
    }

    /** The manifest's launcher activity, started and shown, then each activity it opens: the last one. */
    fun launch(): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        installProviders()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent!!.component!!.className) as Class<out Activity>
            val controller = Robolectric.buildActivity(type, intent).setup().visible()
            intent = null
            idleUntil(3_000) { shadowOf(controller.get()).nextStartedActivity?.also { intent = it } != null }
            if (intent == null) return controller
        }
    }

    /** The screen as a 1080x1920 picture and its visible texts, one a line. */
    fun writeScreen(activity: Activity, png: File, txt: File) {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        txt.writeText(texts(root).joinToString("\n", postfix = "\n"))
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
