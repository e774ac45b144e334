/*
 * Drives the conversation tab end to end under Robolectric: MainActivity is started with the tab's
 * intent or a view link, a local settings server answers the conversation, and helpers find
 * Compose semantics nodes by their text and invoke their click or set-text actions directly.
 * runUntil is the only wait. It polls a condition while advancing the main looper, so every step
 * that depends on the server or on a fragment transaction is followed by it. The view model's
 * offer route factory is swapped by reflection to record the arguments it gets. Each test instance
 * starts its own server and closes it after the test.
 */
package conversation

import android.content.Context
import android.net.Uri
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.conversation.feedback.ConversationFeedbackFragment
import com.teldevo.MainApplication
import com.teldevo.feature.conversation.ConversationFragment
import com.teldevo.feature.conversation.ConversationState
import com.teldevo.feature.conversation.ConversationTab
import com.teldevo.feature.conversation.ConversationViewModel
import com.teldevo.ui.screens.main.MainActivity
import conversation.ui.ConversationDestination
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import routes.ConversationRouteFactory
import routes.OpenDetailsRouteFactory
import server.SettingsServer

/**
 * Job 69: the assistant's tab opened as the app opens it (MainActivity's intent for the tab, or the
 * tab's link), a conversation with the local assistant server, a reply's offer opened, a reply rated
 * and the feedback form sent. The user answered the consent landing on an earlier run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp") // the whole conversation on screen
class ConversationJobTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a fresh instance for each test method, so each test starts a server on the
     * fixed port; closing it in stop frees the port for the next one.
     */
    private val server = SettingsServer.start(SettingsServer.DEFAULT_PORT)
    /**
     * Each test assigns this before any helper runs, since fragments, nodes and tap all read the
     * activity from it.
     */
    private lateinit var controller: ActivityController<MainActivity>

    init {
        // Written before any activity is built, so the app treats the consent landing as answered;
        // commit writes synchronously, unlike apply.
        app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun twoMessagesGetTwoRepliesWhoseOfferOpensAndWhoseRatingAndFeedbackAreSent() {
        // setup takes the activity through create, start and resume before the test goes on.
        controller = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createConversationIntent(app)).setup()
        // The fragment may sit inside other fragments; takeIf turns a fragment that is not yet
        // resumed into null, so runUntil keeps polling.
        val fragment = runUntil { fragments().filterIsInstance<ConversationFragment>().singleOrNull()?.takeIf { it.isResumed } }
        // Installed before the first tap, so every offer opened later in the test is recorded.
        val opened = recordOpenedOffers(fragment.viewModel)

        // The counts below expect exactly two user messages, so this tap on an empty field must
        // add none.
        tap("Send") // an empty message is refused
        type("Hello")
        tap("Send")
        runUntil { texts().any { it.startsWith("Where would you like to go?") }.takeIf { it } }
        type("Homes in Barcelona under 110")
        tap("Send")
        runUntil { texts().contains("Old Town Loft").takeIf { it } }
        // The StatusItem contents must be exactly the two typed messages, in sending order.
        assertEquals(listOf("Hello", "Homes in Barcelona under 110"), fragment.viewModel.uiState.value.items.mapNotNull { (it as? ConversationState.StatusItem)?.content })
        assertEquals(2, fragment.viewModel.uiState.value.items.count { it is ConversationState.UserMessage })

        // Each reply carries its own rating control; last = true takes the last matching node in
        // traversal order.
        tap("Not helpful", last = true)
        runUntil { fragments().filterIsInstance<ConversationFeedbackFragment>().singleOrNull() }
        type("The lofts are too small")
        tap("Send feedback")
        runUntil { texts().contains("Thank you for your feedback").takeIf { it } }
        tap("Done")
        runUntil { fragments().none { it is ConversationFeedbackFragment }.takeIf { it } }
        // The session id is read from the arguments the fragment was created with, stored under
        // the destination class's name.
        val sessionId = fragment.requireArguments().getParcelable<ConversationRouteFactory.Params>(ConversationDestination::class.java.name)!!.sessionId
        // The server's stored record is checked as raw text below, so the assertion depends on the
        // field order and spacing of its JSON.
        val replies = URL("http://127.0.0.1:${SettingsServer.DEFAULT_PORT}/api/conversations/$sessionId").readText()
        assertTrue(replies, replies.contains(""""rating":"NEGATIVE","feedback":"The lofts are too small""""))

        tap("Old Town Loft")
        // The wrapper also calls the real factory, so the offer still opens; the list holds
        // exactly one entry.
        assertEquals(listOf(OpenDetailsRouteFactory.Args(com.teldevo.shared.common.model.feed.SearchFeedIndex("o-1002"), OpenDetailsRouteFactory.Type.STATIC_OFFERS, "conversational_ai")), opened)
    }

    @Test
    fun theTabsLinkOpensTheTab() {
        // A view link does not show the tab directly: the activity starts another intent, which
        // names the requested tab.
        controller = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("teldevo://conversation"))).setup()
        // nextStartedActivity stays null until the activity has handled the link, so it is polled.
        val started = runUntil { shadowOf(controller.get()).nextStartedActivity }
        assertEquals(ConversationTab::class.java.simpleName, started.getStringExtra("requested_tab"))

        // Robolectric hands the recorded intent back to the same activity, as the system does for
        // a single-task activity.
        controller.newIntent(started) // MainActivity is single-task: Android hands it the intent
        runUntil { fragments().filterIsInstance<ConversationFragment>().singleOrNull()?.takeIf { it.isResumed } }
    }

    /** The offers that the route factory of the offer details, as the graph gave it to [viewModel], is asked to open. */
    private fun recordOpenedOffers(viewModel: ConversationViewModel): MutableList<OpenDetailsRouteFactory.Args> {
        val opened = mutableListOf<OpenDetailsRouteFactory.Args>()
        // The private field is made accessible, read, and then overwritten with a wrapper that
        // delegates to the original factory.
        val field = ConversationViewModel::class.java.getDeclaredField("openDetailsRouteFactory").apply { isAccessible = true }
        val factory = field.get(viewModel) as OpenDetailsRouteFactory
        field.set(viewModel, object : OpenDetailsRouteFactory {
            // The arguments are recorded only after create returns, so a create that throws
            // records nothing; the caller keeps the live list.
            override fun create(args: OpenDetailsRouteFactory.Args) = factory.create(args).also { opened += args }
        })
        return opened
    }

    /** Runs the main looper, giving the app's calls to the local server time, until [done] gives a value. */
    private fun <T : Any> runUntil(done: () -> T?): T {
        // At most 300 rounds of 50 ms of looper time plus 10 ms of real sleep: about 15 s of
        // looper time, while the real sleeps give the server's threads time to answer.
        repeat(300) {
            // A non-null result returns from runUntil itself, through a non-local return out of
            // the repeat lambda.
            done()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // fail throws, so error is never reached; it gives the function the Nothing-typed end it
        // needs to compile without a return value.
        fail("timed out")
        error("")
    }

    private fun fragments(): List<Fragment> {
        // Depth-first walk: each fragment is listed before the fragments of its child manager.
        fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }
        return walk(controller.get().supportFragmentManager.fragments)
    }

    private fun nodes(): List<SemanticsNode> {
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())
        // Only shown views that are Compose roots count; with merging enabled, a clickable node
        // carries the text of its children.
        return views(controller.get().window.decorView).filter { it.isShown }.filterIsInstance<ViewRootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
    }

    /**
     * A node without a Text property yields an empty list rather than null.
     */
    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun texts() = nodes().flatMap { it.texts() }

    private fun tap(text: String, last: Boolean = false) {
        // Throws NoSuchElementException when no shown, clickable node has the text; idling
        // afterwards runs the work the click posted.
        val tappable = nodes().filter { text in it.texts() && it.config.getOrNull(SemanticsActions.OnClick) != null }
        (if (last) tappable.last() else tappable.first()).config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun type(text: String) {
        // Types into the first node that accepts SetText in traversal order, so the test relies on
        // one text field being on screen.
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null }.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
