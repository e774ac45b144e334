/*
 * Runs account deletion on the started app through AccountApp's driver, tapping from the profile
 * through the survey and confirmation, then checks the screen, the local session and the server.
 * The session token is captured before deletion, so it can be replayed afterwards and the server's
 * 401 shows it is no longer accepted. A second test builds the survey's PaymentContract on its
 * own, with an empty SavedStateHandle, and drives it through onEvent, reading uiState and
 * navigationEvents.
 */
package deleteaccount

import androidx.lifecycle.SavedStateHandle
import app.activity.FragmentHolderIntentFactory
import app.survey.PaymentContract
import app.survey.PaymentContract.Event
import app.survey.PaymentContract.State.Reason
import app.survey.PaymentContract.State.Selection
import deleteaccount.confirmation.ConfirmationRoute
import feature.profile.AccountApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job 56 on the started app: a signed-in user's settings lead through the survey and the
 * confirmation to the server's deletion of the account, the user signed out; and the survey's rule
 * for going on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class DeleteAccountJobTest {
    /**
     * A new instance per test; close after each test stops it.
     */
    private val account = AccountApp()

    @After
    fun close() = account.close()

    @Test
    fun surveyConfirmationAndResultDeleteTheAccountAndSignOut() {
        // start comes before reading driver and before signIn.
        account.start()
        val driver = account.driver
        account.signIn("ben@example.com")
        // Read now, because deletion clears the token from the session.
        val token = account.app.userSession.token
        driver.tap("Profile")
        driver.tap("Settings")
        driver.tap("Delete account")
        driver.tap("I'm receiving too many emails")
        // Next is enabled only because a reason was picked above, as the second test checks.
        driver.tap("Next")
        assertTrue("Are you sure?" in account.texts())

        // This second tap with the same label is on the confirmation screen.
        driver.tap("Delete account")
        assertTrue(account.texts().containsAll(listOf("Your account is deleted", "You have been signed out.")))
        assertFalse(account.app.userSession.hasToken())
        // The deleted account's session is gone on the server.
        assertEquals(401, account.call("DELETE", "/api/account", bearer = token))

        driver.tap("Close")
        assertTrue("Sign in" in account.texts())
    }

    @Test
    fun nextNeedsAReasonAndOtherNeedsItsText() {
        val survey = PaymentContract(FragmentHolderIntentFactory(), SavedStateHandle())
        // A fresh contract has nothing selected, so Next starts disabled.
        assertFalse(survey.uiState.value.isNextEnabled)

        // OTHER with whitespace-only text counts as having no text, so Next stays off.
        survey.onEvent(Event.SelectionChanged(Selection(Reason.OTHER, true, " ")))
        assertFalse(survey.uiState.value.isNextEnabled)
        survey.onEvent(Event.Next)
        // Next while disabled emits no navigation event.
        assertEquals(null, survey.navigationEvents.value)

        survey.onEvent(Event.SelectionChanged(Selection(Reason.OTHER, true, "Moving away")))
        survey.onEvent(Event.Next)
        // The route arguments carry the reason's name and the text as typed.
        assertEquals(ConfirmationRoute.Args("OTHER", "Moving away"), (survey.navigationEvents.value as ConfirmationRoute).argument)
    }
}
