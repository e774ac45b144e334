package searchscreen

import app.calendar.picker.CalendarFragment
import app.calendar2.CalendarTabsFragment
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.injection.LocalConfig
import com.teldevo.MainApplication
import com.teldevo.R
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import com.teldevo.ui.screens.main.MainActivity
import comparison.ComparisonFragment
import filters.guests.GuestsFragment
import filters.guests.GuestsViewModel
import items.EmptySearchItem
import items.LegalInfoItem
import items.PagingLoaderItem
import items.SearchItem
import java.net.URI
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import routing.OpenSearchRouteFactory
import server.SettingsServer

/**
 * The search results as a user reaches them: MainActivity's front door, a destination tapped, the
 * results the local server computes; then what the results offer (compare, ranking notice, rate the
 * app, share).
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
class SearchJobTest {
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()
    private val port = URI(LocalConfig(context).baseUrl).port
    private var server: SettingsServer? = SettingsServer.start(port)
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stopServer() {
        server?.close()
    }

    @Test
    fun destinationTapShowsTheServersResultsAndLoadsMoreOnScroll() {
        val search = searchFromFrontDoor(0)
        // Barcelona: 14 offers, most popular first, loaded 10 at a time. The first provider found 7;
        // the live search is polled until the second answered, so the first page holds both's.
        idle { offers(search).size >= 10 }
        val firstPage = offers(search).take(10)
        assertEquals((listOf(1001, 1002) + (1008..1015)).map { "o-$it" }, firstPage.map { it.offerId })
        assertEquals("Barcelona", search.viewModel.getHeaderLiveData().value!!.locationLabel)

        // The last offers come into view: the next page loads and the loader goes.
        search.viewModel.onOfferVisibility(firstPage.last(), true)
        idle { offers(search).size == 14 }
        assertEquals(14, offers(search).map { it.offerId }.distinct().size)
        assertTrue(items(search).none { it is PagingLoaderItem })
    }

    @Test
    fun destinationWithoutOffersShowsTheEmptyStateAndServerDownTheError() {
        val search = searchFor(mapOf("location" to "loc-nowhere"))
        idle { items(search).any { it is EmptySearchItem } }
        assertTrue(offers(search).isEmpty())
        // The most searched destinations are suggested; a tap searches the first.
        val popular = items(search).filterIsInstance<items.LocationsFeedItem>().single()
        assertEquals(listOf("Barcelona", "Amsterdam", "Lake Tahoe"), popular.locations.take(3).map { it.name })
        val row = rowView(search, items(search).indexOf(popular)).requireViewById<RecyclerView>(R.id.recyclerView)
        layout(row)
        row.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle { offers(search).isNotEmpty() }
        assertEquals("o-1001", offers(search).first().offerId)

        server!!.close()
        server = null
        search.viewModel.applyParams(com.teldevo.shared.common.search.SearchParams(mapOf("location" to "loc-lisbon")))
        idle { search.viewModel.error.get() != null }
        assertNotNull(search.viewModel.error.get())

        // Retry once the server is back.
        server = SettingsServer.start(port)
        search.viewModel.retrySearch()
        idle { offers(search).isNotEmpty() }
        assertEquals(listOf("o-1004"), offers(search).map { it.offerId })
    }

    @Test
    fun removeFiltersOfAnEmptySearchKeepsItsDestination() {
        // No Barcelona home is a castle: the empty state's "remove filters" drops the type, not the place.
        val search = searchFor(mapOf("location" to "loc-barcelona"))
        idle { offers(search).isNotEmpty() }
        search.viewModel.applyParams(com.teldevo.shared.common.search.SearchParams(mapOf("location" to "loc-barcelona", "type[0]" to "Castle")))
        idle { items(search).any { it is EmptySearchItem } }
        rowView(search, items(search).indexOfFirst { it is EmptySearchItem }).requireViewById<View>(R.id.btnFilters).performClick()
        idle { offers(search).isNotEmpty() }
        assertEquals("o-1001", offers(search).firstOrNull()?.offerId)
        assertEquals("Barcelona", search.viewModel.getHeaderLiveData().value!!.locationLabel)
    }

    @Test
    fun comparedOffersOpenTheComparison() {
        val search = searchFromFrontDoor(0)
        idle { offers(search).size == 10 }
        val picked = offers(search).take(2)
        picked.forEach { search.viewModel.onCompareToggle(it, true) }
        idle { search.viewModel.getHeaderLiveData().value!!.comparedOfferCount == 2 }
        assertEquals(2, search.viewModel.getHeaderLiveData().value!!.comparedOfferCount)

        search.viewModel.openComparison()
        idle { fragments().any { it is ComparisonFragment } && texts(fragments().filterIsInstance<ComparisonFragment>().single().requireView()).contains(picked[1].offer.title) }
        val shown = texts(fragments().filterIsInstance<ComparisonFragment>().single().requireView())
        assertTrue(shown.toString(), shown.containsAll(picked.map { it.offer.title!! } + "€120"))
    }

    @Test
    fun rankingNoticeOpensTheSheetWithTheServersTextAndItsPage() {
        val search = searchFromFrontDoor(0)
        val legal = items(search).filterIsInstance<LegalInfoItem>().single().legalInfo
        val row = rowView(search, items(search).indexOfFirst { it is LegalInfoItem })
        row.requireViewById<TextView>(R.id.txtDescription).performClick()

        val sheet = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(legal.description.startsWith("Offers are ranked by their popularity"))
        assertEquals(legal.description, sheet.findViewById<TextView>(android.R.id.message)!!.text.toString())
        sheet.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }
        // The page opens in the app's own browser when no browser app shows it (the custom tab's fallback).
        val page = shadowOf(controller.get()).nextStartedActivity.let { it.data ?: it.getParcelableExtra<webview.BrowserLink>("browserLink")!!.url }
        assertEquals(legal.pageLink, page.toString())
        assertTrue(legal.pageLink!!.endsWith("/assets/legal/ranking.html"))
    }

    @Test
    fun rateAppCardAsksForTheInAppReview() {
        // A returning user: the card shows among the results, at the third row.
        context.getSharedPreferences("app_persistant_state", Context.MODE_PRIVATE).edit().putInt("launches", 9).commit()
        val search = searchFromFrontDoor(0)
        val position = items(search).indexOfFirst { it is SearchItem }
        assertEquals(2, items(search).take(position).count { it is OfferItem })

        val card = rowView(search, position)
        card.requireViewById<View>(R.id.txtLike).performClick()
        idle { card.requireViewById<android.widget.ViewAnimator>(R.id.animator).displayedChild == 1 }
        assertEquals(1, card.requireViewById<android.widget.ViewAnimator>(R.id.animator).displayedChild)
        val asked = System.currentTimeMillis()
        card.requireViewById<View>(R.id.txtYes).performClick()
        // No Play Store here: the in-app review falls back to the app's store listing.
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals("market://details?id=${context.packageName}", shadowOf(controller.get()).nextStartedActivity.data.toString())
        // Asked once, the card stays away for the configured hours.
        assertTrue(context.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("rating_view_prefenrece_timetamp", 0) >= asked + 10_000)
    }

    @Test
    fun sharingAnOfferHandsItsShortLinkToTheShareSheet() {
        val search = searchFromFrontDoor(0)
        search.viewModel.onOfferShare(offers(search).first(), 0)
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }

        val chooser = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        val link = Regex("http://[^ ]+/s/[0-9a-z]+").find(text)!!.value
        // The short link leads to the offer's page with the search's destination.
        val page = java.net.URL(link).openConnection() as java.net.HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        assertTrue(page.getHeaderField("Location"), page.getHeaderField("Location").contains("rental/o-1001?"))
    }

    @Test
    fun offerCardTogglesItsWishListComparesAndShares() {
        val search = searchFromFrontDoor(0)
        val first = offers(search).first()
        val card = rowView(search, items(search).indexOf(first))
        idle { texts(card).contains("€120") }
        assertTrue(texts(card).contains("€120"))
        assertEquals("Sea view", card.requireViewById<TextView>(R.id.badge).text.toString())

        // The offer is on the server's summer list: the heart takes it off the wish lists.
        assertTrue(first.isAddedToWishlist)
        card.requireViewById<View>(R.id.wishlistButton).performClick()
        idle { search.viewModel.wishListEvents.value is wishlist.WishListEvent.Removed }
        assertTrue(search.viewModel.wishListEvents.value is wishlist.WishListEvent.Removed)

        // A tap checks the compare box: the offer is picked for comparison.
        card.requireViewById<android.widget.CheckBox>(R.id.ocisvCheckboxCompare).performClick()
        idle { offers(search).first().isCompared }
        assertTrue(offers(search).first().isCompared)

        card.requireViewById<View>(R.id.shareButton).performClick()
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(controller.get()).nextStartedActivity.action)
    }

    @Test
    fun backFromTheResultsReturnsToTheFrontDoor() {
        // The header's back arrow from the front door's search, then the system back from a link's.
        val search = searchFromFrontDoor(0)
        composeRoots(search.requireView()).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .first { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Back") }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle { frontDoorShown() }
        assertTrue(frontDoorShown() && fragments().none { it is SearchFragment } && !controller.get().isFinishing)

        controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("teldevo://search?location=loc-lisbon")))
        results()
        controller.get().onBackPressedDispatcher.onBackPressed()
        idle { frontDoorShown() }
        assertTrue(frontDoorShown() && fragments().none { it is SearchFragment })
        // Back on the front door leaves the app.
        controller.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(controller.get().isFinishing)
    }

    private fun frontDoorShown() = fragments().any { it is FrontDoorFragment && it.isResumed }

    /** Starts the app as a returning user and taps destination [position] of the front door. */
    private fun searchFromFrontDoor(position: Int): SearchFragment {
        launch()
        val frontDoor = fragments().filterIsInstance<FrontDoorFragment>().single()
        val list = frontDoor.requireView().requireViewById<RecyclerView>(R.id.rv_top_locations)
        idle { list.visibility == View.VISIBLE && list.adapter!!.itemCount > position }
        layout(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The date picker opens: a week from ten days ahead.
        idle { fragments().any { it is CalendarFragment && it.isResumed } }
        val arrival = Date.from(LocalDate.now().plusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant())
        fragments().filterIsInstance<CalendarFragment>().single().viewModel.setSelectedDates(arrival, Date(arrival.time + TimeUnit.DAYS.toMillis(7)))
        val picker = fragments().filterIsInstance<CalendarTabsFragment>().single()
        idle { picker.viewModel.calendarStates().value?.isComplete == true }
        picker.viewModel.onApplyClicked()
        // The guests picker opens; its guests are applied as they are.
        idle { fragments().any { it is GuestsFragment && it.isResumed } }
        fragments().filterIsInstance<GuestsFragment>().single().viewModel.onEvent(GuestsViewModel.GuestsEvent.Apply)
        return results()
    }

    /** Starts the app as a returning user with a search link of [params]. */
    private fun searchFor(params: Map<String, String>): SearchFragment {
        launch()
        val query = params.entries.joinToString("&") { "${it.key}=${it.value}" }
        controller.newIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("teldevo://search?$query")))
        return results()
    }

    private fun results(): SearchFragment {
        idle { fragments().any { it is SearchFragment && it.viewModelOrNull != null } }
        val search = fragments().filterIsInstance<SearchFragment>().single()
        idle { items(search).any { it is OfferItem || it is EmptySearchItem } }
        return search
    }

    private fun launch() {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle { fragments().any { it is FrontDoorFragment } }
    }

    private fun items(search: SearchFragment): List<Any> = search.viewModel.getImpressionsHelper().adapter.items

    private fun offers(search: SearchFragment) = items(search).filterIsInstance<OfferItem>()

    /** The view of list row [position], laid out as the next frame would. */
    private fun rowView(search: SearchFragment, position: Int): View {
        val list = search.requireView().requireViewById<RecyclerView>(R.id.rvSearchList)
        layout(list)
        list.scrollToPosition(position)
        layout(list)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun layout(view: View) {
        val root = view.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
    }

    private fun composeRoots(view: View) =
        generateSequence(listOf(view)) { level -> level.flatMap { v -> (0 until ((v as? ViewGroup)?.childCount ?: 0)).map { (v as ViewGroup).getChildAt(it) } }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>()

    private fun texts(view: View): List<String> =
        composeRoots(view)
            .flatMap { root -> root.semanticsOwner.getAllSemanticsNodes(true).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } } }
            .toList()

    /** Runs the main looper, while the app's calls to the local server complete, until [done] or 40 s. */
    private fun idle(done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + if (done()) 0 else 40_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
            // Compose lays out (and composes) for each frame a device draws.
            if (::controller.isInitialized) composeRoots(controller.get().window.decorView).forEach { it.measureAndLayoutForTest() }
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun fragments(): List<Fragment> {
        val all = mutableListOf<Fragment>()
        fun walk(fragments: List<Fragment>): Unit = fragments.forEach { all += it; walk(it.childFragmentManager.fragments) }
        walk(controller.get().supportFragmentManager.fragments)
        return all
    }
}
