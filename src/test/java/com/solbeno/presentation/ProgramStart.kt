package com.solbeno.presentation

import app.remote.ApiServiceType
import app.support.ContextPrefs
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import stubs.platform.PlatformServer
import java.io.File

/**
 * The program's start, run on this machine with Robolectric as its host (README: "Start"): the
 * platform stand-in on loopback, MainApp from the manifest (it registers the local sign-in
 * stand-in), the launcher activity and whatever it opens; the first screen is written to
 * target/start/screen.png and its visible texts to target/start/screen.txt.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    @Test
    fun start() {
        val platform = PlatformServer.start()
        try {
            val app = RuntimeEnvironment.getApplication()
            ContextPrefs.getPreferences(app).edit().putString(ApiServiceType.SETTING, platform.baseUrl).commit()
            val screen = Launcher.launch().get()
            val out = File(System.getProperty("start.out", "target/start")).apply { mkdirs() }
            Launcher.writeScreen(screen, File(out, "screen.png"), File(out, "screen.txt"))
            println("first screen: ${screen.javaClass.name}; see ${out.absolutePath}")
        } finally {
            platform.stop()
        }
    }
}
