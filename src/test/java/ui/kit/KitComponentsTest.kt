/*
 * Renders single composables from the UI kit with a Compose test rule on a ComponentActivity. It
 * checks them through their semantics texts, click actions, text layout and drawn pixels. Inputs
 * such as loading or rating are Compose state read inside setContent, so changing them recomposes
 * the content before the next check. Native graphics mode on the class makes draw() into a bitmap
 * produce real pixels for the star test.
 */
package ui.kit

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.text.TextLayoutResult
import com.teldevo.ui.screens.order.OrderViewModel
import com.teldevo.ui.screens.order.weatherCard
import forecast.DailyWeather
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ui.shared.composition.CompositionRatingStars
import ui.shared.composition.CompositionRatingStarsText
import ui.shared.composition.MapMarkers
import ui.shared.composition.compositionPrice
import ui.theme.AppTheme
import ui.theme.component.RatingStars
import ui.theme.component.StarSize
import ui.theme.component.button
import ui.theme.foundation.content

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KitComponentsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun buttonShowsItsLabelAndDropsTapsWhileLoading() {
        var clicks = 0
        // Compose state, so setting it to true below recomposes the button with the new value.
        var loading by mutableStateOf(false)
        rule.setContent { button(onClick = { clicks++ }, text = "Book now", loading = loading) }
        rule.onNodeWithText("Book now").performClick()
        assertEquals(1, clicks)

        loading = true
        rule.onNodeWithText("Book now").performClick()
        // The tap while loading is dropped, so the count stays at 1.
        assertEquals(1, clicks)
    }

    @Test
    fun dailyWeatherColumnsAreAsWideAsTheirWidestCell() {
        // The daily weather card of a booking (job 42): the place and each day read whole, on one line.
        val days = listOf("2026-12-19", "2026-12-23").map { DailyWeather(it, "sun", 5.0, 0.0) }
        // Each date string is shown as day, short month and weekday, as the expected texts below
        // show.
        rule.setContent { weatherCard(OrderViewModel.Weather.Daily("Amsterdam", days)) }
        listOf("Amsterdam", "19 Dec • Saturday", "23 Dec • Wednesday").forEach { text ->
            val layouts = mutableListOf<TextLayoutResult>()
            // GetTextLayoutResult fills the list with the node's text layout. One layout with a
            // line count of 1 means the text did not wrap.
            rule.onNodeWithText(text).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            assertEquals(text, 1, layouts.single().lineCount)
        }
    }

    @Test
    fun ratingRowShowsTheRatingAndReviewCount() {
        rule.setContent { CompositionRatingStarsText(CompositionRatingStars.Data(4.5f, "4.5", 12)) }
        // Rating 4.5 is shown as "4.5/5" and the count 12 as "(12)".
        rule.onNodeWithText("4.5/5").assertExists()
        rule.onNodeWithText("(12)").assertExists()
    }

    @Test
    fun ratingRowWithoutRatingShowsPlaceholderAndNoCount() {
        rule.setContent { CompositionRatingStarsText(CompositionRatingStars.NoStars) }
        // With no rating, a space stands before "/5", and no text contains "(" at all, so no count
        // is shown.
        rule.onNodeWithText(" /5").assertExists()
        rule.onAllNodesWithText("(", substring = true).assertCountEquals(0)
    }

    @Test
    fun starsFillTheRatedFraction() {
        var rating by mutableFloatStateOf(5f)
        // Read from the theme during composition, so the expected pixel colour matches what the
        // stars are drawn with.
        var starColor = Color.Unspecified
        rule.setContent {
            starColor = AppTheme.colors.content.starFilled
            Box { RatingStars(rating = rating, starSize = StarSize.XLarge24) }
        }
        // Sets the rating, waits for recomposition, draws the root view into a bitmap and counts
        // the pixels that exactly equal the filled star colour; edge pixels blended with the
        // background are not counted.
        fun filledPixels(value: Float): Int {
            rating = value
            rule.waitForIdle()
            val root = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return pixels.count { it == starColor.toArgb() }
        }
        val five = filledPixels(5f)
        val half = filledPixels(2.5f)
        assertTrue("five stars draw filled pixels", five > 100)
        // A rating of 2.5 out of 5 must fill about half as many pixels as 5 does, within 0.1.
        assertEquals(0.5, half.toDouble() / five, 0.1)
        // A rating of zero draws no pixel in the filled colour.
        assertEquals(0, filledPixels(0f))
    }

    @Test
    fun priceShowsLabelPriceAndDiscountThatOpensItsInfo() {
        var infoClicks = 0
        val price = MapMarkers.Content(
            label = "incl. taxes",
            price = "€ 120",
            subLabel = "per night",
            isBookedOut = false,
            discount = MapMarkers.Content.Discount.of("-20%", "€ 150"),
        )
        rule.setContent { compositionPrice(price, onDiscountInfoClick = { infoClicks++ }) }
        listOf("incl. taxes", "€ 120", "per night", "€ 150").forEach { rule.onNodeWithText(it).assertExists() }
        // Tapping the discount label calls onDiscountInfoClick once.
        rule.onNodeWithText("-20%").performClick()
        assertEquals(1, infoClicks)
    }

    @Test
    fun priceHidesDiscountWhenAskedAndEmptyShowsNothing() {
        // Positional arguments in the same order as the named ones above: no label, no sub-label,
        // not booked out.
        val price = MapMarkers.Content(null, "€ 120", null, false, MapMarkers.Content.Discount.of("-20%", "€ 150"))
        rule.setContent {
            compositionPrice(price, showDiscount = false)
            compositionPrice(MapMarkers.Empty)
        }
        // onNodeWithText fails when more than one node matches, so this also shows that
        // MapMarkers.Empty draws no price of its own.
        rule.onNodeWithText("€ 120").assertExists()
        rule.onAllNodesWithText("-20%").assertCountEquals(0)
        // Discount.of returns null when there is no label.
        assertEquals(null, MapMarkers.Content.Discount.of(null, "€ 150"))
    }
}
