package frontdoor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.cards.VersionUpdateCard
import app.story.StoryFragment
import com.teldevo.AppDriver
import searchscreen.SearchFragment
import app.injection.LocalConfig
import com.teldevo.MainApplication
import app.session3.TabsFragment
import com.teldevo.R
import com.teldevo.shared.common.model.SearchOrigin
import com.teldevo.shared.common.search.SearchParamsKey
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.ui.screens.frontdoor.FrontDoorFragment
import com.teldevo.ui.screens.main.MainActivity
import java.io.IOException
import app.calendar.picker.CalendarFragment
import app.calendar2.CalendarTabsFragment
import filters.guests.GuestsFragment
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.concurrent.TimeUnit
import filters.guests.GuestsViewModel
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.SettingsServer

/**
 * The front door as the app starts it (launcher intent, settings, the search tab's default page,
 * injected by the composition root), filled from the local server's data.
 */
@RunWith(RobolectricTestRunner::class)
class FrontDoorTest {
    private val context = ApplicationProvider.getApplicationContext<MainApplication>()
    private var server: SettingsServer? = SettingsServer.start(URI(LocalConfig(context).baseUrl).port)
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stopServer() {
        // A frame left pending at the end would stop Compose from drawing in the tests that follow.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        server?.close()
    }

    @Test
    fun showsTheServersDestinationsOffersWishListAndStories() {
        val fragment = launch()
        val viewModel = fragment.viewModel

        // Destinations: most searched first. Top offers: rated 4.5 or more, most popular first.
        assertEquals(
            listOf("Barcelona", "Amsterdam", "Lake Tahoe", "Lisbon", "Zermatt", "Santa Fe"),
            (0 until viewModel.topLocationsAdapter.itemCount).map { viewModel.topLocationsAdapter.getItem(it).data.name },
        )
        assertEquals(
            listOf("o-1003", "o-1001", "o-1005", "o-1006", "o-1002"),
            (0 until viewModel.topOffersAdapter.itemCount).map { viewModel.topOffersAdapter.getOfferAt(it).id },
        )
        val wishList = viewModel.wishListLiveData.value!!
        assertEquals("Summer by the water", wishList.title)
        assertEquals(listOf("o-1003", "o-1001", "o-1004"), wishList.itemsList.map { (it as OfferItem).offerId })
        assertEquals(listOf("story-explore", "story-explore"), viewModel.exploreStories().value!!.map { it.storyId })
        // The server's minimum supported build is above this app's: the promotions offer the update.
        idle { viewModel.promotionsManager.promotions.isNotEmpty() }
        assertTrue(viewModel.promotionsManager.promotions.single() is VersionUpdateCard)
        idle { fragment.section(R.id.fdf_story_content).visibility == View.VISIBLE }
        for (id in listOf(R.id.rv_top_locations, R.id.rv_top_offers, R.id.fdf_recent_wishlist_offers, R.id.fdf_story_content)) {
            assertEquals(View.VISIBLE, fragment.section(id).visibility)
        }
        // Nothing searched or opened yet.
        assertEquals(View.GONE, fragment.section(R.id.rv_recent_searches).visibility)
        assertEquals(View.GONE, fragment.section(R.id.rv_viewed_offers).visibility)
    }

    @Test
    fun destinationTapHandsTheSearchToTheSearchPage() {
        val fragment = launch()
        val handOver = fragments().filterIsInstance<TabsFragment>().single().searchPageArgumentProvider
        tapRow(fragment.section(R.id.rv_top_locations), 0)
        // The date picker takes a week from ten days ahead, the guests picker as they are applied; the
        // search tab then shows its search page with the destination, which this test stops short of.
        repeat(500) { if (fragments().none { it is CalendarFragment && it.isResumed }) shadowOf(Looper.getMainLooper()).runOneTask() }
        val arrival = Date.from(LocalDate.now().plusDays(10).atStartOfDay(ZoneId.systemDefault()).toInstant())
        fragments().filterIsInstance<CalendarFragment>().single().viewModel.setSelectedDates(arrival, Date(arrival.time + TimeUnit.DAYS.toMillis(7)))
        val picker = fragments().filterIsInstance<CalendarTabsFragment>().single()
        repeat(500) { if (picker.viewModel.calendarStates().value?.isComplete != true) shadowOf(Looper.getMainLooper()).runOneTask() }
        picker.viewModel.onApplyClicked()
        repeat(500) { if (fragments().none { it is GuestsFragment && it.isResumed }) shadowOf(Looper.getMainLooper()).runOneTask() }
        fragments().filterIsInstance<GuestsFragment>().single().viewModel.onEvent(GuestsViewModel.GuestsEvent.Apply)
        repeat(500) { if (handOver.currentArguments().destination() == null) shadowOf(Looper.getMainLooper()).runOneTask() }

        assertEquals("loc-barcelona", handOver.currentArguments().destination()!!.toMap()[SearchParamsKey.LOCATION.value])
        assertEquals(SearchOrigin.POPULAR_FD, handOver.currentArguments().origin)
    }

    @Test
    fun marketSwitchesSectionsOffAndPicksItsStory() {
        // A user of the German market, whose remote settings turn top offers, the wish list and the voucher
        // off, and name its own story.
        context.getSharedPreferences("environment", Context.MODE_PRIVATE).edit().putString("environment_language", "de_DE").commit()
        val fragment = launch()

        assertEquals(0, fragment.viewModel.topOffersAdapter.itemCount)
        assertEquals(View.GONE, fragment.section(R.id.rv_top_offers).visibility)
        assertEquals(View.GONE, fragment.section(R.id.fdf_recent_wishlist_offers).visibility)
        idle { fragment.viewModel.singleStoryLiveData.value != null }
        assertEquals("story-de", fragment.viewModel.singleStories().value!!.single().storyId)
        assertFalse(fragment.viewModel.komootBannerState().value.banner.isVisible)
    }

    /** The page the app opened: in a browser app, or in its own browser when the device has none (as here). */
    @Suppress("DEPRECATION")
    private fun openedPage(): String = shadowOf(controller.get()).nextStartedActivity.let {
        (it.data ?: it.getParcelableExtra<webview.BrowserLink>("browserLink")!!.url).toString()
    }

    @Test
    fun voucherBannerLinksThePartnerAndOpensTheVoucher() {
        val fragment = launch()
        assertTrue(fragment.viewModel.komootBannerState().value.banner.isVisible)

        tapText(fragment.requireView().requireViewById(R.id.fdf_komoot_banner), "Get voucher")
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }
        val signIn = openedPage()
        assertTrue(signIn, signIn.contains("/partner/komoot/authorize?session="))

        // The partner's page links the account and sends the browser back to the app's voucher link.
        val page = URL(signIn).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        assertEquals(302, page.responseCode)
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location"))))
        idle { shadowOf(controller.get()).peekNextStartedActivity() != null }

        val voucher = openedPage()
        assertTrue(voucher, Regex(".*/partner/komoot/vouchers/KMT-[0-9A-F]+").matches(voucher))
    }

    @Test
    fun voucherBannerClosedByNoThanksGoes() {
        val fragment = launch()
        tapText(fragment.requireView().requireViewById(R.id.fdf_komoot_banner), "No thanks")
        idle { !fragment.viewModel.komootBannerState().value.banner.isVisible }
        assertFalse(fragment.viewModel.komootBannerState().value.banner.isVisible)
        assertEquals(View.GONE, fragment.requireView().requireViewById<View>(R.id.fdf_komoot_banner).visibility)
    }

    @Test
    fun serverDownShowsTheErrorsAndKeepsTheRows() {
        val fragment = launch()
        server!!.close()
        server = null

        // The search tab selected again reloads the front door.
        fragment.viewModel.onSearchTabSelected()
        idle { fragment.viewModel.errors().get() != null }
        assertTrue(fragment.viewModel.errors().get() is IOException)
        assertEquals(5, fragment.viewModel.topOffersAdapter.itemCount)

        tapText(fragment.requireView().requireViewById(R.id.fdf_komoot_banner), "Get voucher")
        idle { fragment.viewModel.komootBannerState().value.banner.showError }
        assertTrue(fragment.viewModel.komootBannerState().value.banner.showError)

        // The server back, the tab selected again loads the popular homes again.
        server = SettingsServer.start(URI(LocalConfig(context).baseUrl).port)
        fragment.viewModel.onSearchTabSelected()
        idle { !fragment.viewModel.topOffersLoading.get() }
        assertFalse(fragment.viewModel.topOffersLoading.get())
    }

    @Test
    fun storyCardsAndLinksOpenTheirStory() {
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        val app = AppDriver(context).launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        app.until { app.texts().takeIf { "More stories" in it } }
        // A card of "More stories" opens its story from the server; the story's button opens as the front door's links do.
        assertTrue(app.tap("Mountain huts"))
        app.until { app.texts().takeIf { "Stone huts above the tree line, a day's walk from Zermatt." in it } }
        assertTrue(app.tap("Homes in Zermatt"))
        app.until { app.activity.supportFragmentManager.fragments.singleOrNull { it is SearchFragment && it.isResumed } }
        // A story the server doesn't know has no elements: its screen stays empty.
        app.open("teldevo://story/story-nowhere")
        app.until { app.activity.supportFragmentManager.fragments.singleOrNull { it is StoryFragment && it.isResumed } }
        assertEquals(emptyList<String>(), app.texts())
        app.finishAll()
    }

    private fun launch(): FrontDoorFragment {
        // A user who answered the consent landing on an earlier run: the start goes on to the tabs.
        context.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putString("version", "1").commit()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context, MainActivity::class.java)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle { fragments().any { it is FrontDoorFragment } }
        val fragment = fragments().filterIsInstance<FrontDoorFragment>().single()
        val viewModel = fragment.viewModel
        idle {
            viewModel.feedLiveData.value != null && !viewModel.topLocationsLoading.get() &&
                !viewModel.topOffersLoading.get() && !viewModel.wishListLoading.get()
        }
        return fragment
    }

    /** Runs the main looper, while the app's calls to the local server complete, until [done] or 10 s. */
    private fun idle(done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + if (done()) 0 else 10_000
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        } while (!done() && System.currentTimeMillis() < end)
    }

    private fun fragments(): List<Fragment> {
        val all = mutableListOf<Fragment>()
        fun walk(fragments: List<Fragment>): Unit = fragments.forEach { all += it; walk(it.childFragmentManager.fragments) }
        walk(controller.get().supportFragmentManager.fragments)
        return all
    }

    private fun FrontDoorFragment.section(id: Int): RecyclerView = requireView().requireViewById(id)

    /** Lays the rows of [list] out, as the next frame would, and taps row [position]. */
    private fun tapRow(list: RecyclerView, position: Int) {
        idle { list.visibility == View.VISIBLE }
        val root = list.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Taps the Compose button with [text] inside [view]. */
    private fun tapText(view: View, text: String) {
        val composeRoot = generateSequence(listOf(view)) { level -> level.flatMap { v -> (0 until ((v as? ViewGroup)?.childCount ?: 0)).map { (v as ViewGroup).getChildAt(it) } }.ifEmpty { null } }
            .flatten().filterIsInstance<ViewRootForTest>().first()
        composeRoot.semanticsOwner.getAllSemanticsNodes(true)
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
    }
}
