package searchtools

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import com.teldevo.AppDriver
import com.teldevo.MainApplication
import com.teldevo.shared.common.model.feed.OfferItem
import filters.FiltersFragment
import filters.guests.GuestsFragment
import filters.guests.GuestsViewModel.GuestsEvent
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import autocomplete.AutocompleteFragment
import searchscreen.SearchFragment
import server.SettingsServer

/** Jobs 19 to 24 from the app's start, as a user reaches them, with the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class SearchToolsJobTest {
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()
    private val server = SettingsServer.start(URI(LocalConfig(context).baseUrl).port)
    private val app = AppDriver(context)

    @After
    fun stopServer() {
        app.finishAll()
        server.close()
    }

    /** A returning user (consent answered) on the front door. */
    private fun start() {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        app.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
    }

    /** Lets the app run until [done] (the local server may be slow to answer on a busy machine). */
    private fun waitFor(done: () -> Boolean) {
        repeat(10) { if (!done()) app.settle() }
    }

    private inline fun <reified F : Fragment> shown(): F {
        val all = { app.activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments } }
        waitFor { all().any { it is F && it.isResumed } }
        return all().filterIsInstance<F>().single { it.isResumed }
    }

    /** The destination typed on the front door, picked, and its guests applied as they are: the results page. */
    private fun searchFor(query: String, pick: String): SearchFragment {
        start()
        assertTrue(app.tap("Where do you want to go?"))
        assertTrue(app.type("", query))
        waitFor { pick in app.texts() }
        assertTrue(app.tap(pick))
        app.pickStay()
        waitFor { "Apply" in app.texts() }
        assertTrue(app.tap("Apply"))
        return shown()
    }

    private fun offers(search: SearchFragment): Set<String> {
        app.settle()
        waitFor { search.viewModel.getImpressionsHelper().adapter.items.any { it is OfferItem } }
        // The user scrolls down to the last offer shown: the next page loads.
        repeat(2) {
            search.viewModel.getImpressionsHelper().adapter.items.filterIsInstance<OfferItem>().last().let { search.viewModel.onOfferVisibility(it, true) }
            app.settle()
        }
        return search.viewModel.getImpressionsHelper().adapter.items.filterIsInstance<OfferItem>().map { it.offerId }.toSet()
    }

    @Test
    fun typedQueryShowsTheServersSuggestionsAndThePickedOneIsSearched() {
        start()
        assertTrue(app.tap("Where do you want to go?"))
        // Before typing: the popular destinations, most searched first.
        val autocomplete = shown<AutocompleteFragment>()
        waitFor { autocomplete.viewModel.stateFlow.value.locations.isNotEmpty() }
        assertEquals(
            listOf("Barcelona", "Amsterdam", "Lake Tahoe", "Lisbon", "Zermatt", "Santa Fe"),
            autocomplete.viewModel.stateFlow.value.locations.map { it.name },
        )

        assertTrue(app.type("", "lis"))
        waitFor { "Lisbon" in app.texts() }
        assertEquals(listOf("Lisbon", "Lisbon District, Portugal"), app.texts().dropWhile { it != "lis" }.drop(1))
        // No match: the message.
        assertTrue(app.type("", "xyz"))
        waitFor { "Lisbon" !in app.texts() }
        assertTrue(app.texts().any { it.startsWith("No destinations match") })
        // Only spaces: no "no match", the popular destinations again under their header.
        assertTrue(app.type("", "  "))
        waitFor { "Barcelona" in app.texts() }
        assertTrue(app.texts().none { it.startsWith("No destinations match") } && "Popular destinations" in app.texts())
        assertTrue(app.type("", "matt"))
        waitFor { "Matterhorn" in app.texts() }
        assertEquals("Matterhorn", app.texts().dropWhile { it != "matt" }[1])
        assertTrue(app.tap("Matterhorn"))
        // The dates, then the guests picker.
        app.pickStay()
        waitFor { "Apply" in app.texts() }
        assertTrue(app.tap("Apply"))
        val results = shown<SearchFragment>()
        waitFor { results.viewModel.getHeaderLiveData().value?.locationLabel != null }
        assertEquals("Zermatt", results.viewModel.getHeaderLiveData().value!!.locationLabel)
    }

    @Test
    fun locationInTheResultsHeaderChangesTheSearchsDestination() {
        searchFor("barc", "Barcelona")
        // The header's location opens the autocomplete; a place picked there is searched instead.
        assertTrue(app.tap("Barcelona"))
        shown<AutocompleteFragment>()
        assertTrue(app.type("", "xyz"))
        waitFor { app.texts().any { it.startsWith("No destinations match") } }
        assertTrue(app.type("", "lis"))
        waitFor { "Lisbon" in app.texts() }
        assertTrue(app.tap("Lisbon"))
        val location = { shown<SearchFragment>().viewModel.getHeaderLiveData().value?.locationLabel }
        waitFor { location() == "Lisbon" }
        assertTrue(app.tap("Lisbon"))
        shown<AutocompleteFragment>()
        assertTrue(app.type("", "ams"))
        waitFor { "Amsterdam" in app.texts() }
        assertTrue(app.tap("Amsterdam"))
        waitFor { location() == "Amsterdam" }
        assertEquals("Amsterdam", location())
    }

    @Test
    fun guestsChosenOnTheResultsNarrowTheSearch() {
        searchFor("barc", "Barcelona")
        assertTrue(app.tap("2 guests"))
        val guests = shown<GuestsFragment>()
        listOf(GuestsEvent.Adults(1), GuestsEvent.Adults(1), GuestsEvent.Children(1)).forEach(guests.viewModel::onEvent)
        app.settle()
        // A child without an age: the hint shows and Apply does nothing.
        assertTrue(app.texts().contains("Choose the age of each child."))
        app.tap("Apply")
        assertTrue(guests.isResumed)
        repeat(8) { guests.viewModel.onEvent(GuestsEvent.ChildAge(0, 1)) }
        app.settle()
        assertTrue(app.tap("Apply"))

        // Five guests: the server's Barcelona offers for five or more.
        val results = shown<SearchFragment>()
        assertEquals(setOf("o-1011", "o-1012", "o-1016", "o-1017"), offers(results))
        assertFalse(app.texts().contains("Choose the age of each child."))

        // Again, without the child: the offers for four.
        assertTrue(app.tap("5 guests"))
        shown<GuestsFragment>().viewModel.onEvent(GuestsEvent.Children(-1))
        app.settle()
        assertTrue(app.tap("Apply"))
        assertEquals(setOf("o-1001", "o-1010", "o-1011", "o-1012", "o-1015", "o-1016", "o-1017"), offers(shown()))
        // One adult: the header says so in the singular.
        assertTrue(app.tap("4 guests"))
        repeat(3) { shown<GuestsFragment>().viewModel.onEvent(GuestsEvent.Adults(-1)) }
        app.settle()
        assertTrue(app.tap("Apply"))
        waitFor { "1 guest" in app.texts() }
        assertTrue(app.texts().toString(), "1 guest" in app.texts())
    }

    private fun offerList(search: SearchFragment): List<String> {
        offers(search)
        return search.viewModel.getImpressionsHelper().adapter.items.filterIsInstance<OfferItem>().map { it.offerId }
    }

    @Test
    fun filtersChosenOnTheResultsNarrowTheSearchAndResetClearsThem() {
        val search = searchFor("barc", "Barcelona")
        assertEquals(14, offers(search).size)
        assertTrue(app.tap("Filter and sort"))
        shown<FiltersFragment>()
        // The server's counts for Barcelona.
        assertTrue(app.texts().containsAll(listOf("Free cancellation (8)", "Pool (5)", "Deals (5)", "4.3+ (6)")))
        assertTrue(app.tap("Free cancellation (8)"))
        assertTrue(app.tap("Pool (5)"))
        assertTrue(app.tap("Lowest price first"))
        assertTrue(app.tap("Show results"))
        // Free cancellation and a pool, cheapest first.
        assertEquals(listOf("o-1009", "o-1012", "o-1016"), offerList(shown()))

        assertTrue(app.tap("Filter and sort"))
        shown<FiltersFragment>()
        assertTrue(app.tap("Reset"))
        waitFor { "Free cancellation (8)" in app.texts() }
        app.settle()
        assertTrue(app.tap("Show results"))
        val all = offers(shown())
        assertEquals(app.texts().toString(), 14, all.size)

        // Another set: rated 4.3 or more, with a deal.
        assertTrue(app.tap("Filter and sort"))
        shown<FiltersFragment>()
        assertTrue(app.tap("4.3+ (6)"))
        assertTrue(app.tap("Deals (5)"))
        assertTrue(app.tap("Show results"))
        assertEquals(setOf("o-1001", "o-1012", "o-1016"), offers(shown()))
    }
}
