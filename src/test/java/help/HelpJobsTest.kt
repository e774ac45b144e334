/*
 * Drives help, customer support, chat, contact form and browser screens the way the app enters
 * them. Each test builds a route and navigates it from AppStart's MainActivity, or from a screen
 * already opened. AppStart.open then takes the intent Robolectric recorded as started, checks its
 * class and sets that activity up. runUntil polls the main looper while the local server answers,
 * so every wait ends in a value or a failed test. The find and tap helpers walk the real view
 * tree.
 */
package help

import adapter.DelegatingAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.core.os.bundleOf
import help.HelpEntryType
import signup.SignUpDialog
import app.help.steps.HelpBookingNotFoundStepFragment
import app.html.HtmlErrorHandler
import app.lifecycle.ViewIds
import api.MainApi
import api.RetrofitFactory
import app.routing.OpenCustomerSupportRouteFactory
import com.teldevo.shared.common.errors.exceptions.webservices.HtmlResponseException
import com.teldevo.ui.screens.browser.basic.BasicBrowserActivity
import com.teldevo.ui.screens.customersupport.CustomerSupportActivity
import com.teldevo.ui.screens.help.HelpActivity
import com.teldevo.ui.screens.htmlcontent.HtmlContentActivity
import com.teldevo.feature.shared.base.activity.FragmentHolderActivity
import feature.contactform.ContactFormDestinationFactory
import feature.contactform.ContactFormFragment
import feature.contactform.ContactFormItem
import app.activity.FragmentHolderIntentFactory
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import routes.OpenContactFormRouteFactory
import routes.OpenCustomTabRouteFactory
import routes.OpenHelpRouteFactory
import support.CustomerSupportRepository
import support.navigation.CustomerSupportDestinationFactory

/** Jobs 64 to 68, each entered through its route as the app's screens enter it, against the local server. */
@RunWith(RobolectricTestRunner::class)
class HelpJobsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * MainActivity, stopped at the consent landing.
     */
    private val start = AppStart()

    /**
     * Closing idles the main looper before stopping the server, so the next test can start a
     * server on the same port.
     */
    @After
    fun stop() = start.close()

    /**
     * Depth-first search: the view itself is checked before its children, and children are checked
     * in index order. The result is the first match, or null.
     */
    private fun find(view: View, matches: (View) -> Boolean): View? = when {
        matches(view) -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), matches) }
        else -> null
    }

    private fun tap(root: View, text: String) {
        // The TextView carrying the label is often not the clickable view, so the loop climbs to
        // its nearest clickable ancestor. If no ancestor is clickable, the cast fails once the
        // parent is no longer a View.
        var target = find(root) { it is android.widget.TextView && it.text.toString() == text }!!
        while (!target.isClickable) target = target.parent as View
        target.performClick()
    }

    private fun openHelp(): HelpActivity {
        // Navigating only records a started intent. open() turns it into a running HelpActivity.
        OpenHelpRouteFactory().create(OpenHelpRouteFactory.HelpRouteType.BOOKING).navigate(start.main)
        return start.open(HelpActivity::class.java)
    }

    @Test
    fun job64HelpCentreStepsAndItsFaqFromTheLocalServer() {
        val help = openHelp()
        tap(help.window.decorView, "I can't find my booking")
        // The tapped step replaces the content of the steps container. Back pops it, and the
        // second wait ends once any other fragment sits there.
        start.runUntil { help.supportFragmentManager.findFragmentById(ViewIds.container_steps) as? HelpBookingNotFoundStepFragment }
        help.onBackPressedDispatcher.onBackPressed()
        start.runUntil { help.supportFragmentManager.findFragmentById(ViewIds.container_steps)?.takeIf { it !is HelpBookingNotFoundStepFragment } }

        tap(help.window.decorView, "Go to the help center")
        val browser = start.open(BasicBrowserActivity::class.java)
        // The link opens the local server's help page in the app's own browser activity. This is
        // read from the WebView's last loaded URL.
        assertEquals("http://127.0.0.1:8089/us/help", shadowOf(browser.binding.wvBrowser).lastLoadedUrl)
    }

    @Test
    fun helpStepsBranchOnTheChosenStep() {
        val help = openHelp()
        // Posts the fragment result the help screen listens for under that key: the chosen step
        // plus any extras.
        fun choose(step: HelpEntryType, vararg extras: Pair<String, Any>) =
            help.supportFragmentManager.setFragmentResult("request_key_help_step_change", bundleOf("extra_key_question_step" to step, *extras))

        // The CONTACT step starts a SENDTO mail intent. The "extra_key_email_body" value becomes
        // the mail's EXTRA_TEXT.
        choose(HelpEntryType.CONTACT, "extra_key_email_body" to "Booking 123")
        val mail = start.runUntil { shadowOf(start.app).nextStartedActivity }
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(listOf("feedback@teldevo.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Booking 123", mail.getStringExtra(Intent.EXTRA_TEXT))

        // SIGN_IN shows a SignUpDialog in the help activity's fragment manager.
        choose(HelpEntryType.SIGN_IN)
        start.runUntil { help.supportFragmentManager.fragments.filterIsInstance<SignUpDialog>().firstOrNull() }
    }

    @Test
    fun job65CustomerSupportOfABookingShowsItsProviderContactsAndHours() {
        // Loads the support info from the local server through the app's own Retrofit API, waiting
        // for the first emission. The provider name is then set so the first row's text is known.
        val info = CustomerSupportRepository(RetrofitFactory(start.app.environmentSettings).create().create(MainApi::class.java))
            .observeInfo().blockingFirst().apply { providerName = "Alpine Homes" }
        CustomerSupportDestinationFactory()
            .create(OpenCustomerSupportRouteFactory.OpenRequest(info, "en-US", "PROVIDER_CUSTOMER_SUPPORT", true, false))
            .navigate(start.main)
        val screen = start.open(CustomerSupportActivity::class.java)
        // The list's texts, flattened in view order across all bound rows.
        val rows = start.texts((screen.binding as databinding.CustomerSupportActivityBinding).recyclerView)
        val contacts = listOf("+49 30 1234 5670", "+44 20 7946 0100", "service@teldevo.com", "Fax: +49 30 1234 5679")
        // Row 0 is the provider sentence, and rows 1 to 4 are the contacts in this order.
        assertEquals(listOf("Customer service for this booking is provided by Alpine Homes.") + contacts, rows.take(5))
        assertTrue(rows[5].startsWith("Opening hours ("))
        // Monday to Friday share their hours, so they show as one range of days.
        assertTrue(rows[6].startsWith("Mon") && rows[6].endsWith("Fri"))
    }

    @Test
    fun job66LiveChatAnswersEachMessageFromTheLocalServer() {
        val help = openHelp()
        // takeIf turns false into null, so polling goes on until the chat button is shown.
        start.runUntil { help.viewModel.chatStateFlow.value?.showChatButton?.takeIf { it } }
        help.viewModel.openChat()
        val chat = start.open(Vd.ChatActivity::class.java)
        val input = find(chat.window.decorView) { it is android.widget.EditText } as android.widget.EditText
        input.setText("Where is my booking?")
        tap(chat.window.decorView, "Send")
        // Waits for the agent's reply to the sent message. The greeting stays the first text of
        // the chat.
        start.runUntil { start.texts(chat.window.decorView).takeIf { "Agent: Please tell us your booking number, and we will look it up." in it } }
        assertTrue(start.texts(chat.window.decorView).first().startsWith("Agent: Hello"))
    }

    @Test
    fun job67ReportAbuseFormChecksItsFieldsAndIsSent() {
        val args = OpenContactFormRouteFactory.Args(niceId = "ab12", offerId = "4711", subject = "6")
        ContactFormDestinationFactory(FragmentHolderIntentFactory()).create(args).navigate(start.main)
        // The fragment appears before its fields do: the state must first hold items loaded for
        // the form.
        val form = start.runUntil { start.main.supportFragmentManager.fragments.filterIsInstance<ContactFormFragment>().firstOrNull() }.viewModel
        val state = start.runUntil { form.state.value?.takeIf { it.items.isNotEmpty() } }
        val names = state.items.filterIsInstance<ContactFormItem>().map { it.field.fieldName }
        assertEquals(listOf("name", "email", "subject", "reason", "message"), names)
        // The next button stays off while the fields are empty.
        assertFalse(state.isNextEnabled)

        // "subject" is not typed here; these four values are enough to enable next.
        mapOf("name" to "Ana", "email" to "ana@example.com", "reason" to "fake", "message" to "Photos of another house").forEach { (name, value) ->
            val item = form.state.value!!.items.filterIsInstance<ContactFormItem>().first { it.field.fieldName == name }
            // Each update reads the current state again, because every earlier update replaces it.
            // The field is copied with only its value changed.
            form.onFieldValueUpdated(ContactFormItem.Input(item.field.copy(fieldValue = value), false, item.subjectId))
        }
        assertTrue(form.state.value!!.isNextEnabled)
        form.onNextClicked()
        // Sending is asynchronous; the wait ends once the state reports it submitted.
        start.runUntil { form.state.value?.isSubmitted?.takeIf { it } }
    }

    @Test
    fun typingInAFormFieldKeepsItsRowAndFocus() {
        val args = OpenContactFormRouteFactory.Args(niceId = "ab12", offerId = "4711", subject = "6")
        ContactFormDestinationFactory(FragmentHolderIntentFactory()).create(args).navigate(start.main)
        val form = start.runUntil { start.main.supportFragmentManager.fragments.filterIsInstance<ContactFormFragment>().firstOrNull() }
        // Polled, because the form's rows are bound only after its state arrives.
        fun field() = start.runUntil { find(form.requireView()) { it is EditText } as EditText? }
        val list = field().parents().filterIsInstance<RecyclerView>().first()
        fun type(text: String) {
            // The focus is requested before typing, so the later check shows whether the row keeps
            // that focus.
            field().apply { requestFocus(); setText(text) }
            // The list shows the value once its diff, worked out off the main thread, is applied.
            start.runUntil { (list.adapter as DelegatingAdapter).items.filterIsInstance<ContactFormItem>().firstOrNull { it.field.fieldValue == text } }
            // One more second of looper time lets the applied diff be laid out before the rows are
            // inspected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }
        // The first letter marks the field touched; from then on each letter changes only its value.
        type("A")
        val field = field()
        // The row holder is captured after the first letter, once the field counts as touched.
        val row = list.findContainingViewHolder(field)!!
        type("An")
        // The row is updated in place, not removed and made again, so the field keeps its focus.
        assertSame(row, list.findViewHolderForAdapterPosition(row.bindingAdapterPosition))
        assertTrue(field.hasFocus())
    }

    /**
     * Ancestors from the direct parent upward, stopping at the first parent that is not a View.
     */
    private fun View.parents(): Sequence<View> = generateSequence(parent as? View) { it.parent as? View }

    @Test
    fun aContactFormOpenedOverAnotherScreenGoesBackToItOnBackAndOnceSent() {
        val help = openHelp()
        val route = ContactFormDestinationFactory(FragmentHolderIntentFactory())
        // Navigated from the help screen, so the form's holder activity opens over it.
        fun form(): FragmentHolderActivity {
            route.create(OpenContactFormRouteFactory.Args(niceId = "ab12", offerId = "4711", subject = "6")).navigate(help)
            return start.open(FragmentHolderActivity::class.java)
        }
        val left = form()
        start.runUntil { left.supportFragmentManager.fragments.filterIsInstance<ContactFormFragment>().firstOrNull() }
        left.onBackPressedDispatcher.onBackPressed()
        // Back must finish the holder activity.
        start.runUntil { left.takeIf { it.isFinishing } }

        val sent = form()
        val viewModel = start.runUntil { sent.supportFragmentManager.fragments.filterIsInstance<ContactFormFragment>().firstOrNull() }.viewModel
        start.runUntil { viewModel.state.value?.takeIf { it.items.isNotEmpty() } }
        mapOf("name" to "Ana", "email" to "ana@example.com", "reason" to "content", "message" to "Rude text").forEach { (name, value) ->
            val item = viewModel.state.value!!.items.filterIsInstance<ContactFormItem>().first { it.field.fieldName == name }
            viewModel.onFieldValueUpdated(ContactFormItem.Input(item.field.copy(fieldValue = value), false, item.subjectId))
        }
        viewModel.onNextClicked()
        // A successful send must also finish the holder activity.
        start.runUntil { sent.takeIf { it.isFinishing } }
    }

    @Test
    fun job68PagesOpenInTheAppsBrowserAndHtmlAnswersInTheHtmlScreen() {
        // The URL, query included, reaches the app's browser activity unchanged.
        OpenCustomTabRouteFactory(start.app.tracker).create(OpenCustomTabRouteFactory.OpenCustomTabRequest("http://127.0.0.1:8089/us/help?q=cancel"))
            .navigate(start.main)
        val browser = start.open(BasicBrowserActivity::class.java)
        assertEquals("http://127.0.0.1:8089/us/help?q=cancel", shadowOf(browser.binding.wvBrowser).lastLoadedUrl)

        // Handling an HTML error response starts HtmlContentActivity. Its WebView gets the
        // response body through loadDataWithBaseURL.
        HtmlErrorHandler().handleHtmlResponse(HtmlResponseException("captcha", "<html><body>Are you human?</body></html>", "UTF-8"))
        val html = start.open(HtmlContentActivity::class.java)
        assertEquals("<html><body>Are you human?</body></html>", shadowOf(html.binding.wvHtmlContent).lastLoadDataWithBaseURL.data)
    }
}
