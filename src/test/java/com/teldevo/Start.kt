package com.teldevo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.SettingsServer

/**
 * The app's start under Robolectric, the Android host here; not a test (`mvn test` leaves it out). It
 * starts the local server, launches the manifest's launcher activity, or with -Dlink=<uri> the VIEW
 * intent Android delivers for that link, and after the launch and each step of -Dsteps (separated
 * by ";") prints the texts on screen and writes target/screens/NN.png; -Dserver=off starts without
 * the server. Steps: `tap:<text or content description>` (`tap:<text>#<n>`: the n-th of them in drawing
 * order), `type:<field text>=<value>` (an empty field text picks the first
 * field), `open:<uri>` (a link while the app runs;
 * `open:printed`: the last link printed, e.g. the local server's sign-in link), `menu:<item title>` (the
 * front activity's options-menu item, as its overflow picks it), `scroll` (the list or column under the
 * middle of the front screen, one screen down), `back`, `wait:<ms>`, `server:stop`, `server:start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Start {
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()
    private val port = URI(LocalConfig(context).baseUrl).port
    private var server = if (System.getProperty("server") == "off") null else SettingsServer.start(port)
    private val app = AppDriver(context)
    private var screen = 0

    @Test
    fun start() {
        val link = System.getProperty("link").orEmpty()
        val intent = if (link.isEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        }
        app.launch(intent)
        show(if (link.isEmpty()) "launch" else "launch $link")
        System.getProperty("steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
            step(it)
            show(it)
        }
        server?.close()
    }

    private fun step(step: String) {
        val argument = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> {
                // `tap:<text>#<n>`: the n-th of several with that text.
                val nth = Regex("""(.*)#(\d+)""").matchEntire(argument)
                if (!app.tap(nth?.groupValues?.get(1) ?: argument, nth?.groupValues?.get(2)?.toInt() ?: 1)) println("no '$argument' to tap")
            }
            "menu" -> if (!app.menu(argument)) println("no menu item '$argument'")
            "scroll" -> if (!app.scroll()) println("nothing to scroll")
            "type" -> if (!app.type(argument.substringBefore('='), argument.substringAfter('='))) println("no field '${argument.substringBefore('=')}' to type in")
            "open" -> app.open(if (argument == "printed") app.printedLink.orEmpty() else argument)
            "back" -> app.back()
            "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(argument.toLong()))
            "server" -> if (argument == "stop") server?.close().also { server = null } else server = SettingsServer.start(port)
            else -> println("unknown step: $step")
        }
    }

    private var shownOutside = 0

    private fun show(step: String) {
        app.settle()
        println("== ${"%02d".format(screen)} $step")
        app.windows().forEach { window -> app.texts(window).forEach { println("  $it") } }
        // What the app started outside itself since the last step (the dialler, another app's page...).
        app.outside.drop(shownOutside).forEach { println("  [outside the app: ${it.action} ${it.data ?: ""}]") }
        shownOutside = app.outside.size
        val decor = app.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        app.windows().forEach { window ->
            val at = IntArray(2).also(window::getLocationOnScreen)
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/%02d.png".format(screen++)).apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  [screenshot $file]")
    }
}
