package com.teldevo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import java.io.File
import java.net.URI
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.SettingsServer

/**
 * The app's start under Robolectric, the Android host here; not a test (`mvn test` leaves it out). It
 * starts the local server, launches the manifest's launcher activity, or with -Dlink=<uri> the VIEW
 * intent Android delivers for that link, and after the launch and each step of -Dsteps (separated
 * by ";") prints the texts on screen and writes target/screens/NN.png; -Dserver=off starts without
 * the server. Steps: `tap:<text>`, `type:<field text>=<value>` (an empty field text picks the first
 * field), `open:<uri>` (a link while the app runs), `back`, `wait:<ms>`, `server:stop`, `server:start`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Start {
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()
    private val port = URI(LocalConfig(context).baseUrl).port
    private var server = if (System.getProperty("server") == "off") null else SettingsServer.start(port)
    private lateinit var controller: ActivityController<out FragmentActivity>
    private var screen = 0

    @Test
    fun start() {
        val link = System.getProperty("link").orEmpty()
        val intent = if (link.isEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        }.setPackage(context.packageName)
        val activity = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        intent.setClassName(activity.packageName, activity.name)
        @Suppress("UNCHECKED_CAST")
        controller = Robolectric.buildActivity(Class.forName(activity.name) as Class<FragmentActivity>, intent).setup()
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
            "tap" -> tap(argument)
            "type" -> type(argument.substringBefore('='), argument.substringAfter('='))
            "open" -> controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(argument)).setPackage(context.packageName))
            "back" -> controller.get().onBackPressedDispatcher.onBackPressed()
            "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(argument.toLong()))
            "server" -> if (argument == "stop") server?.close().also { server = null } else server = SettingsServer.start(port)
            else -> println("unknown step: $step")
        }
    }

    /** Runs the main looper until the app is idle, giving its background work time to answer. */
    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
    }

    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }

    private fun show(step: String) {
        settle()
        // An activity the app started (e.g. a screen a tap opened) comes to the front, as Android shows it.
        generateSequence { shadowOf(context).nextStartedActivity }.lastOrNull()?.takeIf { it.component?.packageName == context.packageName }?.let {
            @Suppress("UNCHECKED_CAST")
            controller = Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<FragmentActivity>, it).setup()
            settle()
        }
        println("== ${"%02d".format(screen)} $step")
        windows().forEach { window -> texts(window).forEach { println("  $it") } }
        val decor = controller.get().window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        windows().forEach { window ->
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

    private fun views(view: View): Sequence<View> = sequence {
        if (!view.isShown) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(view: View, merged: Boolean): List<SemanticsNode> =
        (view as? ViewRootForTest)?.semanticsOwner?.getAllSemanticsNodes(merged).orEmpty()

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) } ?: emptyList()) +
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts(window: View): List<String> = views(window).flatMap { view ->
        when (view) {
            is EditText -> sequenceOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
            is TextView -> sequenceOf(view.text.toString())
            else -> nodes(view, false).asSequence().flatMap { it.texts() }
        }
    }.filter { it.isNotBlank() }.toList()

    private fun tap(text: String) {
        for (window in windows().reversed()) {
            for (view in views(window)) {
                if ((view is TextView && view.text.toString().equals(text, ignoreCase = true)) ||
                    view.contentDescription?.toString().equals(text, ignoreCase = true)
                ) {
                    var target: View? = view
                    while (target != null && !target.isClickable) {
                        // A row of a list (e.g. a menu's) is picked through its list.
                        val list = target.parent as? android.widget.AdapterView<*>
                        if (list != null) {
                            val position = list.getPositionForView(target)
                            list.performItemClick(target, position, list.getItemIdAtPosition(position))
                            return
                        }
                        target = target.parent as? View
                    }
                    (target ?: view).performClick()
                    return
                }
                val node = nodes(view, true).firstOrNull { node ->
                    node.texts().any { it.equals(text, ignoreCase = true) } && node.config.getOrNull(SemanticsActions.OnClick) != null
                }
                if (node != null) {
                    node.config[SemanticsActions.OnClick].action?.invoke()
                    return
                }
            }
        }
        println("no '$text' to tap")
    }

    private fun type(field: String, value: String) {
        for (window in windows().reversed()) {
            for (view in views(window)) {
                if (view is EditText && (field.isEmpty() || view.hint?.toString().equals(field, true) || view.text.toString().equals(field, true))) {
                    view.requestFocus()
                    view.setText(value)
                    return
                }
                val node = nodes(view, true).firstOrNull { node ->
                    node.config.getOrNull(SemanticsActions.SetText) != null &&
                        (field.isEmpty() || node.texts().any { it.equals(field, ignoreCase = true) })
                }
                if (node != null) {
                    node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
                    return
                }
            }
        }
        println("no field '$field' to type in")
    }
}
