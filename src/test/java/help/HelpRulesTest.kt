/*
 * Checks help rules under Robolectric against test doubles and a local server: contact form field
 * validation, reuse of an input row, subject-dependent form fields, grouping of support hours into
 * rows, and the life of a chat session. Each test builds its own objects. Only the chat test
 * starts the server, and it closes it through use when the test ends. The field helper is shared
 * by the form tests, so their fields differ only in name, value, required flag, type and rule.
 */
package help

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.chat.session.ChatAvailabilityChecker
import app.chat.session.ChatRepository
import app.chat.session.ChatUiActivityHook
import app.chat.session.ChatUiSessionController
import app.contactform.ContactFormApi
import app.datetime.CustomerSupportItemsBuilder
import app.minoza.ChatConfigurationProvider
import app.minoza.ChatFieldLabelProvider
import app.minoza.ChatLeadSubmitter
import app.config.keys.AppFeature
import app.session.SessionProvider
import remoteconfig.RemoteConfig
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse.Field
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse.Type
import com.teldevo.feature.contactform.api.model.ContactFormSendResponse
import com.teldevo.shared.common.model.CustomerSupportInfo
import com.teldevo.shared.common.model.CustomerSupportInfo.TimeDefault
import com.teldevo.shared.common.model.CustomerSupportInfo.TimeRange
import app.contactform.fields.ContactFormInputDelegate
import contactform.ContactFormItemFactory
import contactform.FieldLabelFormatter
import databinding.InputFieldBinding
import contactform.HtgDateFormatter
import contactform.InitialDataMapper
import dispatchers.IoCoroutineDispatcher
import feature.contactform.ContactFormItem
import feature.contactform.ContactFormMessageItem
import feature.contactform.ContactFormViewModel
import feature.contactform.FieldValidator
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import routes.OpenCustomTabRouteFactory
import server.SettingsServer
import theme.AppTheme

/** The rules the help jobs rest on: contact form checks and subjects, support hours, chat sessions. */
@RunWith(RobolectricTestRunner::class)
class HelpRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Builds a Field with the three boolean flags after required fixed to false and the name
     * passed again as the last argument. Fields are required and of INPUT type unless the test
     * says otherwise.
     */
    private fun field(name: String, value: String, required: Boolean = true, type: Type = Type.INPUT, rule: String? = null) =
        Field(name, required, false, false, false, type, rule, value, name)

    @Test
    fun contactFieldsAreCheckedForValuesRulesAndSubject() {
        val validator = FieldValidator()
        val email = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"
        // A required field with an empty value fails, while the same field made optional passes.
        assertFalse(validator.isValid(field("name", "")))
        assertTrue(validator.isValid(field("name", "", required = false)))
        // An unticked checkbox, with value "false", fails even with no rule.
        assertFalse(validator.isValid(field("answer", "false", type = Type.CHECK_BOX)))
        // The rule is matched against the value, so "ana@", which has nothing after the @, fails.
        assertFalse(validator.isValid(field("email", "ana@", rule = email)))
        assertTrue(validator.isValid(field("email", "ana@example.com", rule = email)))
        // A subject of "0" fails even when the field is optional, while "6" passes.
        assertFalse(validator.isValid(field("subject", "0", required = false)))
        assertTrue(validator.isValid(field("subject", "6")))
    }

    @Test
    fun aFieldRowReusedForAFieldWithoutRuleDropsTheRuleItShowed() {
        val row = InputFieldBinding.inflate(android.view.LayoutInflater.from(android.view.ContextThemeWrapper(app, com.teldevo.R.style.Htg_BaseTheme)), null, false)
        val delegate = ContactFormInputDelegate({}, FieldLabelFormatter())
        // The first bind shows an invalid email, so the row gets an error text.
        delegate.bindItem(row, ContactFormItem.Input(field("email", "ana@", rule = "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$"), false, null))
        assertEquals("Please check this entry", row.inputField.error?.toString())
        // The same row is bound again for a text area with no rule, as happens when a list reuses
        // rows. The error from the email must be cleared and not carried over.
        delegate.bindItem(row, ContactFormItem.Input(field("message", "Photos of another house", type = Type.TEXT_AREA), true, 6))
        assertEquals(null, row.inputField.error)
    }

    @Test
    fun choosingASubjectShowsItsFieldsAndMessage() {
        val message = ContactFormGetResponse.InfoMessage(listOf(ContactFormGetResponse.InfoMessageContent("Ask the provider.")))
        val form = ContactFormGetResponse(
            ContactFormGetResponse.Content(
                common = listOf(field("subject", "", type = Type.SELECT)),
                subjects = listOf(
                    ContactFormGetResponse.Subject(1, listOf(field("bookingNumber", "")), message),
                    ContactFormGetResponse.Subject(2, listOf(field("message", "", type = Type.TEXT_AREA))),
                ),
            ),
        )
        // Returns the fixed form whatever property and version are asked for, and reports every
        // send as successful.
        val api = object : ContactFormApi {
            override suspend fun getContactForm(propertyId: String?, version: String) = form
            override suspend fun sendContactForm(fields: Map<String, String?>, version: String) = ContactFormSendResponse(true)
        }
        val viewModel = ContactFormViewModel(
            SavedStateHandle(), api, InitialDataMapper(HtgDateFormatter()), ContactFormItemFactory(), HtgDateFormatter(),
            OpenCustomTabRouteFactory(com.teldevo.MainApplication.getComponent().getStorage()), com.teldevo.MainApplication.getComponent().getApiClient(), "1.0",
        )
        // Runs the main-looper work queued while the view model was built, so the loaded form is
        // in state before the first check.
        shadowOf(Looper.getMainLooper()).idle()
        // Lists field names for form fields and the class name for anything else, such as the info
        // message item.
        fun shown() = viewModel.state.value!!.items.map { if (it is ContactFormItem) it.field.fieldName else it::class.simpleName }
        assertEquals(listOf("subject"), shown())

        val subject = viewModel.state.value!!.items.first() as ContactFormItem
        // Subject 1 carries an InfoMessage, so its bookingNumber field is followed by a message
        // item.
        viewModel.onFieldValueUpdated(ContactFormItem.Select(subject.field.copy(fieldValue = "1"), null))
        assertEquals(listOf("subject", "bookingNumber", ContactFormMessageItem::class.simpleName), shown())
        // Switching to subject 2 replaces subject 1's fields instead of adding to them. Subject 2
        // has no message, so no message item is shown.
        viewModel.onFieldValueUpdated(ContactFormItem.Select(subject.field.copy(fieldValue = "2"), null))
        assertEquals(listOf("subject", "message"), shown())
        // The required message field is still empty here, and Next stays disabled.
        assertFalse(viewModel.state.value!!.isNextEnabled)
    }

    @Test
    fun supportHoursAreGroupedByDaysWithTheSameHours() {
        // Times are seconds from midnight: 9 * 3600 = 32400 is 9:00 and 17 * 3600 = 61200 is
        // 17:00.
        val nineToFive = listOf(TimeRange(9 * 3600, 17 * 3600))
        val info = CustomerSupportInfo().apply {
            contacts = listOf(CustomerSupportInfo.Contact("phone", listOf("+1 555 0100")))
            // Saturday has the same range as the weekdays, and Sunday has an empty list of ranges.
            workingHours = CustomerSupportInfo.WorkingHours(
                "UTC",
                CustomerSupportInfo.MON_FRI_TYPES.map { TimeDefault(it, nineToFive) } + TimeDefault("sat", nineToFive) + TimeDefault("sun", emptyList()),
                null,
            )
        }
        // Compares the type code of each built row, so any change in row order or grouping shows
        // up here.
        val rows = CustomerSupportItemsBuilder(info, false, Locale.US).build(app).map { (it as support.navigation.MenuItem2).type }
        // description, phone, hours header, Mon-Fri and its range, Sat and its range, Sun closed, phone rates
        assertEquals(listOf(3, 2, 6, 7, 4, 7, 4, 7, 4, 5), rows)
    }

    @Test
    fun aChatSessionIsKeptUntilTheVisitorEndsIt() {
        // use closes the local server even when an assertion fails.
        SettingsServer.start(SettingsServer.DEFAULT_PORT).use {
            val email = object : SessionProvider {
                override fun getUserEmail() = "ana@example.com"
                override fun getUserId() = null
                override fun getAppTheme(): AppTheme? = null
                override fun setAppTheme(setting: AppTheme?) = Unit
            }
            val lead = ChatLeadSubmitter(ChatConfigurationProvider(app.resources), ChatFieldLabelProvider(app.resources), email, IoCoroutineDispatcher())
            val controller = ChatUiSessionController(app, lead)
            // Answers true only for AppFeature.SalesforceChat and false for every other key, so
            // the chat feature is the only one switched on.
            val chatOn = object : RemoteConfig {
                @Suppress("UNCHECKED_CAST")
                override fun <T : Any> getValue(config: AppFeature<T>): T = (config == AppFeature.SalesforceChat) as T
            }
            val repository = ChatRepository(controller, chatOn, lead, ChatAvailabilityChecker())
            // The local server's "support" button has agents.
            assertTrue(runBlocking { repository.availabilityFlow().first() })
            // While a session is open, a second createClient hands back the same client instead of
            // making another.
            val session = runBlocking { controller.createClient() }
            assertSame(session.client, runBlocking { controller.createClient() }.client)
            // The controller's own flow reports true while a session is open, which is the
            // opposite of what the repository offers.
            assertTrue(controller.availabilityFlow.value)
            // No second chat is offered while one is open.
            assertFalse(runBlocking { repository.availabilityFlow().first() })

            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // Navigation starts from a real host activity. The chat activity is then built from
            // the intent the shadow application recorded as started.
            ChatUiActivityHook(session).navigate(host)
            val chat = Robolectric.buildActivity(Vd.ChatActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // Searches the chat screen's views for the visible text "End chat". single() fails
            // unless exactly one such view exists.
            val end = ArrayList<android.view.View>().also { chat.window.decorView.findViewsWithText(it, "End chat", android.view.View.FIND_VIEWS_WITH_TEXT) }
            end.single().performClick()
            // Ending the chat from the screen closes the session, and the next createClient makes
            // a new client.
            assertFalse(controller.availabilityFlow.value)
            assertNotSame(session.client, runBlocking { controller.createClient() }.client)
            // Lets queued main-looper work run for 100 ms before use closes the server.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }
}
