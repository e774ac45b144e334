package details

import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 25: an offer tapped on the front door opens its details, filled from the local server; a swipe goes to the next offer of the list. */
@RunWith(RobolectricTestRunner::class)
class OfferDetailsTest {
    private val app = DetailsTestSupport()

    @After
    fun stop() = app.close()

    @Test
    fun topOfferOpensItsDetailsAndSwipesToTheNextOffer() {
        val details = app.openTopOffer(0)
        val first = details.item(0)!!

        // The top offers' list (best rated first) is the details' list; the tapped offer comes first.
        assertEquals("o-1003", first.offerId)
        assertEquals("TD-1003", first.details!!.niceId)
        assertTrue(first.priceInfo!!.priceDetails!!.items.isNotEmpty())

        // A swipe settles on the next offer: it becomes current, with its own data.
        details.requireView().requireViewById<RecyclerView>(com.teldevo.R.id.list).scrollToPosition(1)
        details.screen.onPageSelected(1)
        app.idle { details.item(1)?.details != null }
        val second = details.item(1)!!
        assertEquals(1, details.screen.currentPosition)
        assertEquals("o-1001", second.offerId)
        assertEquals("TD-1001", second.details!!.niceId)
        assertNotEquals(first.priceInfo!!.priceDetails!!.items, second.priceInfo!!.priceDetails!!.items)
    }
}
