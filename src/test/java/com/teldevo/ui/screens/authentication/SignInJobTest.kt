package com.teldevo.ui.screens.authentication

import com.teldevo.ui.screens.authentication.email.SignUpEmailActivity
import com.teldevo.ui.screens.authentication.failure.SignUpFailureActivity
import com.teldevo.ui.screens.authentication.signout.SignOutActivity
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
 * Jobs 50 to 52 on the started app: the e-mail sign-in (its address check, the link the server
 * makes, opened through the deep-link chain), the failure screen of a used or wrong link, and the
 * session-expired screen once the server has ended the session; the sign-up link and the front
 * door's sign-in (jobs 6, 13).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class SignInJobTest {
    private val account = AccountApp().start()
    private val driver = account.driver
    private val session get() = account.app.userSession

    @After
    fun close() = account.close()

    @Test
    fun emailScreenRefusesEmptyAndMalformedAddressesThenALinkSignsIn() {
        driver.tap("Profile")
        driver.tap("Sign in")
        assertTrue(driver.activity is SignUpEmailActivity)

        driver.tap("Send me a sign-in link")
        assertTrue("The link could not be sent. Check the e-mail address." in account.texts())
        driver.type("", "anna.example.com")
        driver.tap("Send me a sign-in link")
        assertTrue("The link could not be sent. Check the e-mail address." in account.texts())
        assertEquals(null, driver.printedLink)

        driver.type("", "carla@example.com")
        driver.tap("Send me a sign-in link")
        assertTrue(account.texts().containsAll(listOf("Send the link again", "Open the mail app")))

        driver.open(driver.printedLink!!)
        assertTrue(session.hasToken())
        assertEquals("carla@example.com", session.email)
        driver.tap("Profile")
        assertTrue(account.texts().containsAll(listOf("carla", "carla@example.com")))
    }

    @Test
    fun signUpLinkOpensTheEmailSignIn() {
        // Jobs 6 and 50: the route of the sign-up link (SignUpFlowDeepLinkHandler) is the profile's "Sign in".
        driver.open("teldevo://teldevo/account/signup")
        assertTrue(driver.activity is SignUpEmailActivity)
    }

    @Test
    fun frontDoorsPartnerBannerOfASignedOutUserOpensTheEmailSignInAndFollowsTheSession() {
        // Jobs 13 and 42: the sign-in sheet's route (navigation.SignInBottomSheetDialogRouteFactory).
        driver.tap("Sign in")
        assertTrue(driver.activity is SignUpEmailActivity)

        // The banner offers a sign-in to a signed-out user only, from the sign-in on.
        driver.type("", "anna@example.com")
        driver.tap("Send me a sign-in link")
        driver.open(driver.printedLink!!)
        driver.tap("Search")
        assertTrue(account.texts().toString(), "Get voucher" in account.texts() && "Sign in" !in account.texts())
        driver.tap("Profile")
        driver.tap("Log out")
        driver.tap("Log out")
        driver.tap("Search")
        assertTrue(account.texts().toString(), account.texts().containsAll(listOf("Get voucher", "Sign in")))
    }

    @Test
    fun usedOrWrongLinkOpensTheFailureScreenWhichSendsAnother() {
        val link = account.requestLink("anna@example.com")
        driver.open(link)
        assertTrue(session.hasToken())
        driver.tap("Profile")
        driver.tap("Log out")
        driver.tap("Log out")

        driver.open(link)
        assertFalse(session.hasToken())
        assertTrue(driver.activity is SignUpFailureActivity)
        driver.tap("Send a new link")
        assertTrue(driver.activity is SignUpEmailActivity)

        driver.open(link.replaceAfter("token=", "0123456789abcdef01234567"))
        assertFalse(session.hasToken())
        assertTrue(driver.activity is SignUpFailureActivity)
    }

    @Test
    fun sessionEndedOnTheServerLeadsToTheSessionExpiredScreenOnTheNextStart() {
        account.signIn("ben@example.com")
        assertEquals(204, account.call("DELETE", "/api/account/session", bearer = session.token))

        driver.finishAll()
        account.start()

        assertTrue(driver.activity is SignOutActivity)
        assertFalse(session.hasToken())
        driver.tap("Sign in")
        assertTrue(driver.activity is SignUpEmailActivity)
    }
}
