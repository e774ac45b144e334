package searchtools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ViewIds
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import com.google.android.gms.maps.GoogleMap
import com.teldevo.AppDriver
import com.teldevo.MainApplication
import details.DetailsFragment
import feature.map.screen.MapFragment
import java.net.URI
import mapview.StubMapView
import searchscreen.SearchFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.SettingsServer

/** Job 24, the results map, from a search link as a user opens it, with the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class MapJobTest {
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()
    private val server = SettingsServer.start(URI(LocalConfig(context).baseUrl).port)
    private val app = AppDriver(context)

    @After
    fun stop() {
        app.finishAll()
        server.close()
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(10) { if (!done()) app.settle() }
    }

    private inline fun <reified F : Fragment> shown(): F? {
        val all = { walk(app.activity.supportFragmentManager.fragments) }
        waitFor { all().any { it is F && it.isResumed } }
        return all().filterIsInstance<F>().singleOrNull { it.isResumed }
    }

    private fun walk(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + walk(it.childFragmentManager.fragments) }

    @Test
    fun resultsMapShowsMarkersCardsAreaSearchAndMapType() {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("teldevo://search?location=loc-barcelona")))
        waitFor { "€95" in app.texts() || "Old Town Loft" in app.texts() }
        assertTrue(app.tap("Map"))
        val map = shown<MapFragment>()!!
        // A marker per offer of the search, priced once the prices arrive
        waitFor { "€95" in app.mapView().markerDescriptions() }
        val all = app.mapView().markerDescriptions()
        assertEquals(map.viewModel.state.value.items.size, all.size)
        assertTrue(all.size >= 12)

        // A tapped marker shows its offer's card, and highlights it (drawn in front)
        assertTrue(app.tap("€95"))
        waitFor { "Old Town Loft" in app.texts() }
        assertTrue("Old Town Loft" in app.texts())
        waitFor { app.mapView().markerDescriptions().first() == "€95" }
        assertEquals("€95", app.mapView().markerDescriptions().first())

        // The map type: satellite, and back
        assertTrue(app.tap("Satellite view"))
        waitFor { "Map view" in app.texts() }
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, app.mapView().map.mapType)

        // Moving the map offers the area search; the server answers the offers in the map's bounds
        assertTrue("Search this area" !in app.texts())
        repeat(2) { assertTrue(app.tap("Zoom in")) }
        waitFor { "Search this area" in app.texts() }
        assertTrue(app.tap("Search this area"))
        waitFor { app.mapView().markerDescriptions().size < all.size }
        val inArea = app.mapView().markerDescriptions()
        assertTrue(inArea.isNotEmpty() && inArea.size < all.size)
        val bounds = app.mapView().map.projection.visibleRegion.latLngBounds
        map.viewModel.state.value.items.forEach { assertTrue(bounds.contains(com.google.android.gms.maps.model.LatLng(it.position.latitude, it.position.longitude))) }

        // The reset brings the search's markers back
        assertTrue(app.tap("Reset map"))
        waitFor { app.mapView().markerDescriptions().size == all.size }
        assertEquals(all.size, app.mapView().markerDescriptions().size)

        // An area without offers (north-west of them) says so
        repeat(2) { assertTrue(app.tap("Zoom in")) }
        repeat(2) { drag(app.mapView(), app.mapView().width * 0.8f, app.mapView().height * 0.4f) }
        waitFor { "Search this area" in app.texts() }
        assertTrue(app.tap("Search this area"))
        waitFor { "No homes in this area" in app.texts() }
        assertTrue("No homes in this area" in app.texts())
        assertTrue(app.tap("Reset map"))
        waitFor { app.mapView().markerDescriptions().size == all.size }

        // A card opens its offer; back on the map, its list pill closes it
        assertTrue(app.tap("€95"))
        waitFor { "Old Town Loft" in app.texts() }
        assertTrue(app.tap("Old Town Loft"))
        assertTrue(shown<DetailsFragment>() != null)
        app.back()
        assertTrue(shown<MapFragment>() != null)
        // The offer tapped last (one far down the list) is where the list shows once the map closes
        val items = map.viewModel.state.value.items
        val last = items.last { item -> items.count { it.label == item.label } == 1 }
        assertTrue(app.tap(last.label))
        waitFor { last.title in app.texts() }
        assertTrue(app.tap("List"))
        val search = shown<SearchFragment>()!!
        val list = search.requireView().findViewById<RecyclerView>(ViewIds.rvSearchList)!!.layoutManager as LinearLayoutManager
        val position = search.viewModel.getImpressionsHelper().positionOfKey(last.id)
        waitFor { list.findFirstVisibleItemPosition() > 0 && position <= list.findLastVisibleItemPosition() }
        assertTrue(position > 0 && list.findFirstVisibleItemPosition() > 0 && position <= list.findLastVisibleItemPosition())
    }

    private fun drag(view: View, dx: Float, dy: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50f + dx, 50f + dy, 0))
        app.settle()
    }
}

/** The results map shown in a window of the front activity. */
internal fun AppDriver.mapView(): StubMapView = windows().firstNotNullOf { find(it) }

private fun find(view: View): StubMapView? = view as? StubMapView
    ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
