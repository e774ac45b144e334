package searchtools

import android.graphics.Color.BLACK
import android.graphics.Color.GRAY
import android.graphics.Color.WHITE
import android.graphics.Typeface
import android.os.Looper
import app.icons.IconResources
import androidx.test.core.app.ApplicationProvider
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.LatLon
import feature.map.screen.MapController
import feature.map.screen.MarkerModel
import feature.map.screen.MarkerModel.MarkerCategory.Item
import com.google.maps.android.compose.CameraPositionState
import java.time.Duration
import map.marker.MapMarkerPopupColors
import map.marker.MapMarkerPopupProperties
import map.marker.MarkerPopupRenderer
import mapview.StubMapView
import markerassets.MarkerAssetFactory
import offers.feed.MarkerDiffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import ui.shared.composition.CompositionRatingStars

/** The rules the results map rests on: marker diffs, their updates on the map, and the bounds fitted. */
@RunWith(RobolectricTestRunner::class)
class MapRulesTest {
    /** Marker icons in plain colours and sizes: dark text on white, inverted when selected; a 36px box, an 8px tip, a 4px shadow. */
    private val assets by lazy {
        val colors = MapMarkerPopupColors.ColorValues(BLACK, WHITE, BLACK, WHITE, BLACK, WHITE, WHITE, BLACK, WHITE, BLACK, WHITE, BLACK, BLACK, WHITE, GRAY, GRAY)
        val sizes = MapMarkerPopupProperties.Values(colors, Typeface.DEFAULT, 14f, 20f, 16f, 8f, 8f, 12f, 8f, IconResources.ic_heart, 12f, IconResources.ic_dots, 12f, 1f, 4f)
        MarkerAssetFactory(MarkerPopupRenderer(sizes, ApplicationProvider.getApplicationContext()))
    }

    private fun item(id: String, label: String, lat: Double = 41.39, lng: Double = 2.17) = Item(
        id, LatLon(lat, lng), false, SearchFeedIndex(id), label, MarkerModel.MarkerCategory.MarkerType.MAIN, id, "", CompositionRatingStars.NoStars, null,
    )

    @Test
    fun diffReportsAddedChangedAndRemovedMarkersAgainstTheLastList() {
        val differ = MarkerDiffer()
        val first = differ.diff(listOf(item("a", "€10"), item("b", "€20")))
        assertEquals(listOf("a", "b"), first.toAdd.map { it.id })
        assertTrue(differ.diff(listOf(item("a", "€10"), item("b", "€20"))).isEmpty)
        val next = differ.diff(listOf(item("b", "€25"), item("c", "€30")))
        assertEquals(listOf("c"), next.toAdd.map { it.id })
        assertEquals(listOf("b"), next.toUpdate.map { it.id })
        assertEquals(listOf("a"), next.toRemove.map { it.id })
    }

    @Test
    fun markersFadeInAreReplacedWhenChangedAndFadeOutWhenGone() {
        val view = StubMapView(ApplicationProvider.getApplicationContext())
        view.layout(0, 0, 400, 800)
        val controller = MapController(CameraPositionState())
        controller.show(listOf(item("a", "€10"), item("b", "€20")), assets)
        controller.attach(view.map)
        assertEquals(setOf("€10", "€20"), view.markerDescriptions().toSet())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        // A changed marker is replaced (the old one fades out), a gone one fades out and leaves the map
        controller.show(listOf(item("b", "€25")), assets)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(listOf("€25"), view.markerDescriptions())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun markerIconsAreInvertedWhenHighlightedAndPointAtTheirPlace() {
        val plain = assets.create(item("a", "€10"))
        val selected = assets.create(item("a", "€10").copy(isHighlighted = true))
        // Inside the box, left of the label: the plain fill, the selected one when highlighted
        assertEquals(WHITE, plain.bitmap.getPixel(8, 22))
        assertEquals(BLACK, selected.bitmap.getPixel(8, 22))
        // The tip's end (below the shadow's margin, the box and the tip) is the marked point
        assertEquals((4f + 36f + 8f) / plain.bitmap.height, plain.anchorY, 0.001f)
    }

    @Test
    fun fittedBoundsHoldEveryMarker() {
        val bounds = MarkerModel.boundsOf(listOf(item("a", "", 41.38, 2.16), item("b", "", 41.41, 2.18), item("c", "", 41.40, 2.15)))
        assertEquals(LatLon(41.41, 2.18), bounds.northEast)
        assertEquals(LatLon(41.38, 2.15), bounds.southWest)
        assertEquals(41.395, bounds.center!!.latitude, 1e-9)
    }
}
