package checkout

import app.checkout.payment.PaymentFragment
import app.checkout2.CheckoutFragment
import details.DetailsTestSupport
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Book now on the Seaside Apartment (booked in the app): its checkout form, filled in by [guest] (first, last name, e-mail, phone), paid by card. */
internal fun DetailsTestSupport.checkout(guest: List<String> = listOf("Ana", "Lee", "ana@example.org", "+34 600 111 222")) {
    launch()
    openOffer("Seaside Apartment Aurora")
    tap("Book now")
    tap("Enter personal details")
    listOf("First name *", "Last name *", "E-mail *", "Phone *").zip(guest).forEach { (field, value) -> check(driver.type(field, value)) { "no $field in ${driver.texts()}" } }
    tap("Continue")
    tap("Select payment method")
    tap("Credit card")
    tap("Next")
    tap("Book now")
}

/** Job 37: the checkout form of an offer booked in the app checks the guest's details, then goes on to the payment. */
@RunWith(RobolectricTestRunner::class)
class CheckoutFormJobTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    private fun texts() = app.driver.texts()

    @Test
    fun theFormChecksTheGuestThenGoesOnToThePayment() {
        app.launch()
        app.openOffer("Seaside Apartment Aurora")
        app.tap("Book now")
        app.waitFor("Your booking")
        assertTrue(texts().toString(), texts().containsAll(listOf("Your booking", "Seaside Apartment Aurora", "Barcelona, Spain", "2 adults", "€840.00", "Payment method")))

        // An empty first name and a malformed e-mail address: the step shows the error and doesn't go on.
        app.tap("Enter personal details")
        app.driver.type("Last name *", "Lee")
        app.driver.type("E-mail *", "ana@example")
        app.driver.type("Phone *", "+34 600 111 222")
        assertTrue(texts().toString(), "Enter a valid e-mail address" in texts())
        assertFalse(app.driver.tap("Continue"))

        app.driver.type("First name *", "Ana")
        app.driver.type("E-mail *", "ana@example.org")
        app.tap("Continue")
        assertTrue(texts().toString(), texts().any { it.equals("Ana Lee", ignoreCase = true) } && "ana@example.org\n+34 600 111 222" in texts())

        app.tap("Select payment method")
        app.tap("Credit card")
        app.tap("Next")
        app.tap("Book now")
        app.driver.until { app.fragments().any { it is PaymentFragment && it.isResumed }.takeIf { it } }
        assertFalse(app.fragments().any { it is CheckoutFragment && it.isResumed })
    }
}
