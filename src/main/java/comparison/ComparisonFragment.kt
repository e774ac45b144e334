/*
 * Shows the offers picked for comparison in a Compose row and lets the user drop them. The picked
 * offers live in `items`, a state flow seeded once from the route's args. `onCreateView` chooses
 * an offer feed by origin and hands it the `items` flow, getting back a flow of `OfferItem2` that
 * the composable collects. A removal writes a new list into `items`. `onDestroy` sends the offers
 * still in `items` back, and only for the SERP origin. `Injector.inject` in `onAttach` sets
 * `feedFactory` before `onCreateView` reads it.
 */
package comparison

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.mainviewmodel.mainViewModelDelegate
import app.resources.StringResources
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import compareresult.CompareResultRoute
import injection.Injector
import kotlinx.coroutines.flow.MutableStateFlow
import provider.SearchDataProvider
import routes.CompareRoute
import javax.inject.Inject

/**
 * The offers picked on the results or a wish list, side by side: image, title, place, badges and price. Removing
 * one drops it from the comparison; the results get the offers still picked back when the screen
 * closes.
 */
class ComparisonFragment : Fragment() {

    /**
     * Set by `Injector.inject` in `onAttach`; `onCreateView` needs it, so it must not be read
     * before attachment.
     */
    @Inject
    lateinit var feedFactory: ComparisonOfferFeedFactory

    private val mainViewModel by mainViewModelDelegate()
    /**
     * Throws if the fragment has no arguments or the bundle holds no `Args`, through
     * `requireArguments` and the `!!` in `fromBundle`.
     */
    private val args by lazy { ComparisonRoute.fromBundle(requireArguments()) }
    /**
     * Each change replaces the whole list, so the flow emits a new value for every removal.
     */
    private val items by lazy { MutableStateFlow(args.items) }

    override fun onAttach(context: Context) {
        // Injection comes before the superclass call, so `feedFactory` is set before any later
        // lifecycle step can use it.
        Injector.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The offers of the results' search, or those of the wish lists.
        val feed = if (args.origin == ComparisonContract.Origin.SERP) {
            // Requires the main view model's provider to be a `SearchDataProvider`; otherwise the
            // cast throws. `feedId` picks the stored search data.
            val search = (mainViewModel.searchDataProvider as SearchDataProvider).get(args.feedId)
            feedFactory.createForSearch(search.searchService, search.offerPriceFeed)
        } else {
            feedFactory.createWishListFeed()
        }
        // The flow itself is passed, not its current value, so the feed can follow later removals.
        val offers = feed.getComparisonOffers(items)
        return ComposeView(inflater.context).apply {
            setContent {
                // The list is empty until the feed first emits, so the first frame shows only the
                // title.
                val compared by offers.collectAsState(initial = emptyList())
                // `List.minus` drops only the first entry equal to `removed`; for example, `[a, b,
                // a] - a` gives `[b, a]`.
                Comparison(compared) { removed -> items.value = items.value - removed }
            }
        }
    }

    override fun onDestroy() {
        if (args.origin == ComparisonContract.Origin.SERP) {
            // `CompareRoute.Key.SERP` must match the key the results screen registers with. This
            // runs before `super.onDestroy`, while `requireActivity` still returns the activity.
            CompareResultRoute.factory.send(requireActivity(), CompareRoute.Key.SERP, items.value)
        }
        super.onDestroy()
    }
}

@Composable
private fun Comparison(offers: List<OfferItem2>, onRemove: (SearchFeedIndex) -> Unit) {
    Column(Modifier.padding(16.dp)) {
        Text(stringResource(StringResources.app_offer_comparison_compare))
        // Scrolls sideways, since each offer column is 200dp plus a 16dp gap.
        Row(Modifier.horizontalScroll(rememberScrollState())) {
            offers.forEach { item -> ComparedOffer(item, onRemove) }
        }
    }
}

@Composable
private fun ComparedOffer(item: OfferItem2, onRemove: (SearchFeedIndex) -> Unit) {
    Column(Modifier.width(200.dp).padding(end = 16.dp)) {
        Text(item.offer.title.orEmpty())
        Text(item.offer.shortLocation.orEmpty())
        // The star line is shown only when both `ratings` and `starValue` are non-null.
        item.offer.ratings?.starValue?.let { Text("★ $it") }
        // Only `OfferBadge.Badge` entries are shown, and only their labels; the icon names are not
        // used here.
        item.badges.filterIsInstance<OfferBadge.Badge>().forEach { badge ->
            Text(
                when (val label = badge.label) {
                    is OfferBadge.Label.ResourceLabel -> stringResource(label.resId)
                    is OfferBadge.Label.TextLabel -> label.text.orEmpty()
                },
            )
        }
        // Empty until the price has loaded, while `offerPriceInfo` is null.
        Text(item.offerPriceInfo?.display.orEmpty())
        // `item.id` is the same `SearchFeedIndex` that `items` holds, so the subtraction in
        // `onCreateView` finds it.
        TextButton(onClick = { onRemove(item.id) }) {
            Text(stringResource(StringResources.app_offer_comparison_remove))
        }
    }
}
