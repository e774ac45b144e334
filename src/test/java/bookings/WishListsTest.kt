package bookings

import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.teldevo.AppDriver
import com.teldevo.R
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Jobs 46 and 47: the wish list tab shows the catalogue of the device's lists when there are
 * several (refresh, share, open one), and a single list under its name with its offers, the date
 * and guest pills, compare, clear and delete.
 */
@RunWith(RobolectricTestRunner::class)
class WishListsTest {

    @Test
    fun theCatalogueShowsTheListsAndSharesThem() = AppRun().use { run ->
        server("POST", "wishlists?title=Ski%20week")
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Favourites")
        driver.until { driver.texts().takeIf { it.containsAll(listOf("Summer by the water", "Ski week")) } }

        // Pulled down, the catalogue asks the server again and shows a list made meanwhile.
        server("POST", "wishlists?title=City%20break")
        pull(driver.activity.requireViewById(R.id.swipe_refresh_layout))
        driver.until { driver.texts().takeIf { "City break" in it } }

        driver.tap("Share wish list")
        val share = driver.until { driver.outside.lastOrNull { it.action == Intent.ACTION_CHOOSER } }
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "http://127.0.0.1:8089/s/" in text)

        driver.tap("Summer by the water")
        driver.until { driver.texts().takeIf { it.containsAll(listOf("Lakeside Cabin Birch", "Seaside Apartment Aurora")) } }
        driver.finishAll()
    }

    @Test
    fun aSingleListComparesClearsAndIsDeleted() = AppRun().use { run ->
        val driver = AppDriver(run.app).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.tap("Favourites")
        val shown = driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Summer by the water", "Map", "Choose dates", "Add guests", "Lakeside Cabin Birch")))

        // The list's view and view model are made again after an offer's details: its offers still open theirs.
        for ((offer, details) in listOf("Lakeside Cabin Birch" to "Property ID: TD-1003", "Seaside Apartment Aurora" to "Property ID: TD-1001")) {
            driver.tap(offer)
            driver.until { driver.texts().takeIf { details in it } }
            driver.back()
            driver.until { driver.texts().takeIf { "Add guests" in it } }
        }

        driver.tap("Add guests")
        driver.until { driver.texts().takeIf { "Adults" in it } }
        driver.tap("+")
        driver.tap("Apply")
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" in it && "3 guests" in it } }

        // Two offers picked to compare: the compare pill counts them and opens their comparison.
        val list = driver.activity.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_items_list)
        (0..1).forEach { row ->
            val found = arrayListOf<View>()
            list.getChildAt(row).findViewsWithText(found, "Compare", View.FIND_VIEWS_WITH_TEXT)
            found.first().performClick()
            driver.settle()
        }
        val pill = driver.activity.requireViewById<View>(R.id.swf_pill_compare)
        assertTrue(pill.isShown)
        assertTrue(driver.texts().toString(), "2" in driver.texts())
        pill.performClick()
        // The comparison reads the two offers picked from the wish lists (the wish list's feed).
        val compared = driver.until { driver.texts().takeIf { "Map" !in it && "Lakeside Cabin Birch" in it && "Seaside Apartment Aurora" in it } }
        assertTrue(compared.toString(), "Harbour View Studio" !in compared)
        driver.back()

        shadowOf(driver.activity).clickMenuItem(R.id.menu_clear)
        driver.tap("Clear")
        driver.until { server("GET", "wishlists?ids[]=wl-summer").takeIf { "\"offers\":[]" in it } }
        driver.until { driver.texts().takeIf { "Seaside Apartment Aurora" !in it } }

        shadowOf(driver.activity).clickMenuItem(R.id.menu_delete)
        driver.tap("Delete")
        driver.until { server("GET", "user").takeIf { "wl-summer" !in it } }
        // Back in the catalogue, which now has no list.
        driver.until { driver.texts().takeIf { "You have no wish lists yet." in it } }
        driver.finishAll()
    }

    /**
     * Pulls [view] to refresh: Robolectric draws no frames, so the spinner's animation that ends a
     * pull never ends; its listener is called as that end calls it.
     */
    private fun pull(view: SwipeRefreshLayout) =
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(view, "mListener").onRefresh()

    private fun server(method: String, path: String): String {
        val connection = URL("http://127.0.0.1:8089/api/$path").openConnection() as HttpURLConnection
        connection.requestMethod = method
        return connection.inputStream.bufferedReader().readText()
    }
}
