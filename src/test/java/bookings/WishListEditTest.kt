package bookings

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.teldevo.R
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.ui.screens.wishlist.WishListEditActivity
import com.teldevo.ui.views.buttons.HeartToggleButton
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import searchscreen.SearchFragment

/**
 * Job 48: the heart of a result not saved yet opens the wish list editor for its offer; a tapped
 * list gets the offer, a new list (named after the search's place) is created with it, and a blank
 * name creates none.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class WishListEditTest {

    @Test
    fun savesTheOfferToAPickedListAndToANewOne() = AppRun().use { run ->
        val main = run.main(Intent(Intent.ACTION_VIEW, Uri.parse("teldevo://search?location=loc-barcelona")))
        val search = run.fragment<SearchFragment>(main)
        val results = search.requireView().requireViewById<RecyclerView>(R.id.rvSearchList)
        val offers = { search.viewModel.getImpressionsHelper().adapter.items.filterIsInstance<OfferItem>() }
        // Once the live search's first page is whole (a new page redraws the cards, dropping a tap
        // on its way), the heart of o-1002, which no list holds.
        val position = search.viewModel.getImpressionsHelper().adapter.items.indexOf(run.until { offers().takeIf { it.size >= 10 }?.find { it.offerId == "o-1002" } })
        val heart = { run.until { results.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<HeartToggleButton>(R.id.wishlistButton) } }
        heart().performClick()
        val editor = run.start(WishListEditActivity::class.java, run.until { shadowOf(main).nextStartedActivity })
        // Until a list is picked, the heart shows the offer as it is: not saved.
        run.until { heart().takeIf { !it.isChecked } }
        val list = editor.requireViewById<RecyclerView>(R.id.recycler_view).apply { itemAnimator = null }
        val summer = run.until { rows(list).filterIsInstance<CheckBox>().firstOrNull { it.text == "Summer by the water" } }
        assertFalse(summer.isChecked)

        summer.performClick()
        run.until { lists().takeIf { it.contains("\"id\":\"o-1002\"") } }

        rows(list).last().requireViewById<View>(R.id.weci_start).performClick()
        val name = rows(list).last().requireViewById<EditText>(R.id.weci_name)
        val create = rows(list).last().requireViewById<Button>(R.id.weci_create)
        assertEquals("Barcelona", name.text.toString())
        name.setText("  ")
        assertFalse(create.isEnabled)
        name.setText("Ski week")
        assertTrue(create.isEnabled)
        create.performClick()
        // The list is created, then the offer saved to it.
        run.until { lists().takeIf { Regex("\"name\":\"Ski week\",\"offers\":\\[\\{\"id\":\"o-1002\"").containsMatchIn(it) } }
        // Back in the results, the offer shows saved.
        run.until { offers().find { it.offerId == "o-1002" && it.isAddedToWishlist } }
        Unit
    }

    /** The device's wish lists on the local server. */
    private fun lists(): String {
        val ids = Regex("\"(wl-[^\"]+)\"").findAll(URL("http://127.0.0.1:8089/api/user").readText()).map { "ids[]=" + it.groupValues[1] }
        return URL("http://127.0.0.1:8089/api/wishlists?" + ids.joinToString("&")).readText()
    }

    private fun rows(list: RecyclerView): List<View> {
        texts(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
