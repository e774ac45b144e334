package com.teldevo

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import java.io.PrintStream
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild

/**
 * Drives the app under Robolectric as a user would: launches its activities, reads the texts on
 * screen, taps and types by text, opens links. The app's own activities that it starts come to the
 * front (a new task replaces the others) and finished ones leave, as on a device. Used by [Start]
 * and the tests.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class AppDriver(private val context: Context) {
    /** The app's activities on screen, the front one last. */
    private val controllers = mutableListOf<ActivityController<out FragmentActivity>>()
    val activity: FragmentActivity get() = controllers.last().get()

    /** What the app started outside itself (a browser, the mail app...), the latest last. */
    val outside = mutableListOf<Intent>()

    /** The last link printed (e.g. the sign-in link the local server prints instead of mailing it). */
    var printedLink: String? = null
        private set

    init {
        // AppCompat keeps an activity's first context under Robolectric (its fingerprint), so a night
        // mode chosen in the app left the windows light; it is loaded here as on a device.
        ShadowBuild.setFingerprint("device")
        Class.forName("androidx.appcompat.app.AppCompatDelegateImpl")
        ShadowBuild.setFingerprint("robolectric")
        val out = System.out
        System.setOut(object : PrintStream(out, true) {
            override fun println(x: String?) {
                Regex("""[a-z]+://\S+""").find(x.orEmpty())?.let { printedLink = it.value }
                super.println(x)
            }
        })
    }

    /** Launches the activity of [intent] (resolved in the app when it names none) and lets it settle. */
    fun launch(intent: Intent): AppDriver {
        val name = intent.component?.className ?: context.packageManager.resolveActivity(intent.setPackage(context.packageName), 0)!!.activityInfo.name
        @Suppress("UNCHECKED_CAST")
        controllers += Robolectric.buildActivity(Class.forName(name) as Class<FragmentActivity>, intent).setup()
        settle()
        return this
    }

    /**
     * A link opened while the app runs goes to the activity that handles it; a running single-task
     * activity gets it, the activities above it closing.
     */
    fun open(link: String) = deliver(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** An intent sent while the app runs, delivered as [open] delivers a link's. */
    fun deliver(intent: Intent) {
        if (!toRunning(intent.setPackage(context.packageName))) launch(intent) else settle()
    }

    /** Hands [intent] to its running single-task activity, closing those above it; false when there is none. */
    private fun toRunning(intent: Intent): Boolean {
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        val running = controllers.lastOrNull { it.get().javaClass.name == info.name }
        if (running == null || info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return false
        while (controllers.last() !== running) controllers.removeLast().pause().stop().destroy()
        running.newIntent(intent)
        return true
    }

    /** Closes the app's activities. */
    fun finishAll() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        controllers.clear()
        // The frames left pending run now: one dropped at the test's end would stop Compose drawing in later tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        settle()
    }

    /** Runs the main looper until the app is idle, giving its background work time to answer. */
    fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            // Compose lays out (and composes lazy lists' items) for each frame a device draws.
            windows().forEach { window -> views(window).filterIsInstance<ViewRootForTest>().forEach { it.measureAndLayoutForTest() } }
            while (true) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                val info = context.packageManager.resolveActivity(next, 0)?.activityInfo
                if (info?.packageName != context.packageName) {
                    outside += next
                    continue
                }
                if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                    controllers.forEach { it.pause().stop().destroy() }
                    controllers.clear()
                } else if (toRunning(next)) {
                    continue
                }
                @Suppress("UNCHECKED_CAST")
                controllers += Robolectric.buildActivity(Class.forName(info.name) as Class<FragmentActivity>, next).setup()
            }
            while (controllers.size > 1 && activity.isFinishing) {
                val finished = controllers.removeLast()
                // A result goes back to the activity that started this one for it.
                val shadow = shadowOf(finished.get())
                if (shadow.resultIntent != null) {
                    runCatching { shadowOf(activity).receiveResult(finished.intent, shadow.resultCode, shadow.resultIntent) }
                }
                finished.pause().stop().destroy()
            }
        }
    }

    /** Lets the app run, as [settle] does, until [done] gives a value; fails with the screen's texts. */
    fun <T : Any> until(done: () -> T?): T {
        repeat(10) {
            runCatching(done).getOrNull()?.let { return it }
            settle()
        }
        return runCatching(done).getOrNull() ?: throw AssertionError("Not shown: ${texts()}")
    }

    /** The shown windows of the front activity: its own and those opened over it (dialogs, sheets). */
    fun windows(): List<View> {
        val all = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
        val decor = activity.window.decorView
        if (decor !in all) return all
        // A dialog shown before the activity's own window was added is still over it.
        return listOf(decor) + all.filterIndexed { i, it -> it !== decor && (i > all.indexOf(decor) || owner(it.context) === activity) }
    }

    private fun owner(context: Context): Context =
        if (context is android.content.ContextWrapper && context !is android.app.Activity) owner(context.baseContext) else context

    fun texts(): List<String> = windows().flatMap { texts(it) }

    fun texts(window: View): List<String> = views(window).flatMap { view ->
        when (view) {
            is EditText -> sequenceOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
            is TextView -> sequenceOf(view.text.toString())
            else -> nodes(view, false).asSequence().flatMap { it.texts() }
        }
    }.filter { it.isNotBlank() }.toList()

    /**
     * Taps the last shown view or node with [text] (or that content description), the [nth] of them in
     * drawing order; false when there is none.
     */
    fun tap(text: String, nth: Int = 1): Boolean {
        val click = windows().reversed().asSequence().flatMap { window -> views(window).flatMap { taps(window, it, text) } }.elementAtOrNull(nth - 1) ?: return false
        click()
        settle()
        return true
    }

    /** How [view], or each of its clickable nodes, showing [text] is tapped. */
    private fun taps(window: View, view: View, text: String): Sequence<() -> Unit> {
        if ((view is TextView && (view.text.ifEmpty { view.hint ?: "" }).toString().equals(text, ignoreCase = true)) ||
            view.contentDescription?.toString().equals(text, ignoreCase = true)
        ) {
            return sequenceOf({ click(window, view) })
        }
        return nodes(view, true).asSequence().filter { node ->
            (node.texts() + node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).any { it.equals(text, ignoreCase = true) } &&
                node.config.getOrNull(SemanticsActions.OnClick) != null && SemanticsProperties.Disabled !in node.unmergedConfig
        }.map { node -> { node.config[SemanticsActions.OnClick].action?.invoke(); Unit } }
    }

    /** Clicks [view], or the clickable view or list row that holds it. */
    private fun click(window: View, view: View) {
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
        // With nothing clickable around it, a finger there taps what lies over it (a card's overlay)
        (target ?: over(window, view) ?: view).performClick()
    }

    /** Picks the front activity's options-menu item titled [title], as its overflow would; false when there is none. */
    fun menu(title: String): Boolean {
        for (toolbar in views(activity.window.decorView).filterIsInstance<androidx.appcompat.widget.Toolbar>()) {
            val item = (0 until toolbar.menu.size()).map { toolbar.menu.getItem(it) }
                .firstOrNull { it.isVisible && it.title.toString().equals(title, ignoreCase = true) } ?: continue
            toolbar.menu.performIdentifierAction(item.itemId, 0)
            settle()
            return true
        }
        return false
    }

    /**
     * Scrolls down by one screen the list or column under the middle of the front window (the last
     * drawn, so the innermost, of those that can go further); false when there is none.
     */
    fun scroll(): Boolean {
        val window = windows().last()
        val (x, y) = window.width / 2 to window.height / 2
        val rect = android.graphics.Rect()
        val scroll = views(window).filter { it.getGlobalVisibleRect(rect) && rect.contains(x, y) }.flatMap { view ->
            if (view !is ViewRootForTest) {
                if (!view.canScrollVertically(1)) emptySequence()
                else sequenceOf({ if (view is android.widget.AbsListView) view.scrollListBy(view.height) else view.scrollBy(0, view.height) })
            } else {
                nodes(view, false).asSequence().filter { node ->
                    node.boundsInWindow.contains(androidx.compose.ui.geometry.Offset(x.toFloat(), y.toFloat())) &&
                        node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)?.let { it.value() < it.maxValue() } == true &&
                        node.config.getOrNull(SemanticsActions.ScrollBy) != null
                }.map { node -> { node.config[SemanticsActions.ScrollBy].action?.invoke(0f, node.size.height.toFloat()); Unit } }
            }
        }.lastOrNull() ?: return false
        scroll()
        settle()
        return true
    }

    /** The top clickable view of [window] over the middle of [view], or null. */
    private fun over(window: View, view: View): View? {
        fun box(v: View) = IntArray(2).also(v::getLocationInWindow).let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        val middle = box(view)
        return views(window).lastOrNull { it.isClickable && box(it).contains(middle.centerX(), middle.centerY()) }
    }

    /** Types [value] into the field showing [field] (an empty [field] picks the first); false when there is none. */
    fun type(field: String, value: String): Boolean {
        for (window in windows().reversed()) {
            for (view in views(window)) {
                if (view is EditText && (field.isEmpty() || view.hint?.toString().equals(field, true) || view.text.toString().equals(field, true))) {
                    view.requestFocus()
                    view.setText(value)
                    settle()
                    return true
                }
                val node = nodes(view, true).firstOrNull { node ->
                    node.config.getOrNull(SemanticsActions.SetText) != null &&
                        (field.isEmpty() || node.texts().any { it.equals(field, ignoreCase = true) })
                }
                if (node != null) {
                    node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
                    settle()
                    return true
                }
            }
        }
        return false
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
}
