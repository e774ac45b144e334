package feature.map.screen

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.errors.logging.ErrorSubCategory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData
import com.google.maps.android.compose.MapType
import com.teldevo.feature.map.MapErrorCategory
import com.teldevo.shared.common.model.OfferStatus
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.model.filters.GeoBounds
import com.teldevo.shared.common.model.filters.LatLon
import com.teldevo.shared.common.model.Image
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.model.offers.OfferPriceInfo
import com.teldevo.shared.common.search.HeaderData
import com.teldevo.shared.common.search.KeyFiltersUpdater
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.tracking.TrackingScreen
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import offers.feed.MapSearchFeed
import provider.SearchData
import routes.FiltersRoute
import routes.OpenDetailsMapRouteFactory
import routes.OpenDetailsRouteFactory
import routes.OpenFiltersRouteFactory
import settings.AppDateFormatters
import ui.shared.composition.CompositionRatingStars

/**
 * The results map's view model: markers for the offers of the search the list shows (the search
 * data of [feedId]), or, after "search this area", for the offers the server finds in the map's
 * bounds. A tapped marker selects its offer, whose card shows; the card opens the offer's details.
 * The map's camera first fits the markers (on the offer the list showed first, when given); moving
 * it offers the area search and the reset. Around one offer ([aroundOffer], from its details or its
 * booking) the map shows that offer alone, at its position and with its card, under the offer's place.
 */
class MarkerModel(
    private val searchData: SearchData,
    private val mapSearchFeed: MapSearchFeed,
    private val openDetailsRouteFactory: OpenDetailsRouteFactory,
    private val openFiltersRouteFactory: OpenFiltersRouteFactory,
    appDateFormatters: AppDateFormatters,
    private val feedId: String,
    selectedIndex: SearchFeedIndex?,
    savedStateHandle: SavedStateHandle,
    private val aroundOffer: OpenDetailsMapRouteFactory.Args? = null,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData: ScreenTrackingData = createTrackingData(TrackingScreen.MAP)
    override val errorCategory: ErrorSubCategory = MapErrorCategory.map

    private val searchService = searchData.searchService
    private val keyFiltersUpdater = KeyFiltersUpdater(appDateFormatters)
    private val prices = mutableMapOf<String, OfferPriceInfo>()
    private val disposables = CompositeDisposable()

    /** What a card opens: the offer among the search's, or, around one offer, on its own. */
    private val detailsType = if (aroundOffer != null) OpenDetailsRouteFactory.Type.STATIC_OFFERS else OpenDetailsRouteFactory.Type.MAP

    /** The search's own markers, kept while an area search shows others. */
    private var searchItems: List<MarkerCategory.Item> = emptyList()

    private val mutableState = MutableStateFlow(MarkerCategory(selectedId = aroundOffer?.offer?.id ?: selectedIndex?.offerId))
    val state: StateFlow<MarkerCategory> = mutableState.asStateFlow()

    init {
        updateHeader()
        if (aroundOffer != null) {
            val offer = aroundOffer.offer.copy(geoLocation = aroundOffer.geoLocation)
            searchItems = items(listOf(SearchFeedIndex(offer.id) to offer), MarkerCategory.MarkerType.MAIN)
            showItems(searchItems, fit = true)
        } else launch {
            searchService.results.asFlow().collect { result ->
                val offers = result.sections.flatMap { section ->
                    section.offers.filter { it.offer != null && it.status != OfferStatus.NOT_LOADED }
                        .map { SearchFeedIndex(section.sectionId, it.offerId) to it.offer!! }
                }
                searchItems = items(offers, MarkerCategory.MarkerType.MAIN)
                // An area search keeps its markers until the map is reset
                if (!mutableState.value.isAreaSearch) showItems(searchItems, fit = !mutableState.value.hasFitted)
            }
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun items(offers: List<Pair<SearchFeedIndex, Offer>>, type: MarkerCategory.MarkerType) =
        offers.mapNotNull { (index, offer) ->
            val position = offer.geoLocation ?: return@mapNotNull null
            observePrice(offer.id)
            MarkerCategory.Item(
                id = offer.id,
                position = position,
                isHighlighted = false,
                searchFeedIndex = index,
                label = prices[offer.id]?.display ?: offer.title.orEmpty(),
                type = type,
                title = offer.title.orEmpty(),
                subtitle = offer.shortLocation.orEmpty(),
                rating = CompositionRatingStars.fromRating(offer.ratings),
                images = offer.images,
            )
        }

    /** Each offer's price, once known, becomes its marker's label and the card's price. */
    private fun observePrice(offerId: String) {
        if (prices.containsKey(offerId)) return
        prices[offerId] = OfferPriceInfo(offerId = offerId)
        disposables.add(searchData.offerPriceFeed.observeOfferPrice(offerId).subscribe({ price ->
            prices[offerId] = price
            mutableState.update { state ->
                state.copy(
                    items = state.items.map { if (it.id == offerId) it.copy(label = price.display ?: it.label) else it },
                    offerPrice = if (state.selectedId == offerId) OfferPrice(price) else state.offerPrice,
                )
            }
        }, { it.printStackTrace() }))
    }

    private fun showItems(items: List<MarkerCategory.Item>, fit: Boolean) {
        mutableState.update { state ->
            val selectedId = state.selectedId?.takeIf { id -> items.any { it.id == id } }
            state.copy(
                items = items.map { it.copy(isHighlighted = it.id == selectedId, label = prices[it.id]?.display ?: it.label) },
                selectedId = selectedId,
                offerPrice = selectedId?.let { prices[it] }?.takeIf { it.display != null }?.let(::OfferPrice),
                cameraMove = if (fit && items.isNotEmpty()) MarkerCategory.CameraMove.Selectable(boundsOf(items), animated = false) else state.cameraMove,
                hasFitted = state.hasFitted || (fit && items.isNotEmpty()),
            )
        }
    }

    private fun updateHeader() {
        keyFiltersUpdater.update(searchService.searchParams)
        mutableState.update {
            it.copy(headerData = HeaderData(aroundOffer?.location ?: searchService.filters?.location?.activeLabel, false, keyFiltersUpdater.keyFilters.value))
        }
    }

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is MapAction -> onMapAction(event)
            is Event.FiltersResult -> applySearchParams(event.filters)
            is Event.Guests -> applySearchParams(event.guests)
            is Event.MapTypeSelected -> mutableState.update {
                it.copy(mapType = if (it.mapType == MapType.NORMAL) MapType.SATELLITE else MapType.NORMAL)
            }
            else -> Unit
        }
    }

    private fun onMapAction(action: MapAction) {
        when (action) {
            is MapAction.CameraIdle -> mutableState.update { state ->
                // The first idle after a fit is the fit itself; later ones are the user's moves
                val moved = state.cameraMove == null && state.bounds != null && action.bounds != state.bounds
                state.copy(
                    bounds = action.bounds ?: state.bounds,
                    cameraMove = null,
                    hasMovedMap = state.hasMovedMap || moved,
                    isResetVisible = state.isResetVisible || moved,
                )
            }
            is MapAction.BoundsSelected -> mutableState.update { it.copy(bounds = action.bounds) }
            is MapAction.MarkerTapped -> select(action.pin as? MarkerCategory.Item)
            is MapAction.OpenOffer -> postRoute(
                openDetailsRouteFactory.create(
                    OpenDetailsRouteFactory.Args(action.item.searchFeedIndex, detailsType, "serp_map", returnLocationParams = feedId),
                ),
            )
            MapAction.RedoSearch -> searchArea()
            MapAction.ResetMap, MapAction.Reset -> {
                mutableState.update { it.copy(isAreaSearch = false, hasMovedMap = false, isResetVisible = false) }
                showItems(searchItems, fit = true)
            }
            MapAction.Filter -> searchService.searchParams?.let { params ->
                postRoute(openFiltersRouteFactory.create(OpenFiltersRouteFactory.Args(FiltersRoute.Origin.MAP, searchService.filters, params)))
            }
            MapAction.List -> postRoute(CloseEffect())
            MapAction.Location, MapAction.Search -> Unit
        }
    }

    private fun select(item: MarkerCategory.Item?) {
        mutableState.update { state ->
            state.copy(
                selectedId = item?.id,
                items = state.items.map { it.copy(isHighlighted = it.id == item?.id) },
                offerPrice = item?.let { prices[it.id] }?.takeIf { it.display != null }?.let(::OfferPrice),
            )
        }
    }

    /** Asks the server for the offers in the map's bounds; they replace the markers until the reset. */
    private fun searchArea() {
        val bounds = mutableState.value.bounds ?: return
        mutableState.update { it.copy(isLoading = true) }
        launch {
            try {
                val offers = mapSearchFeed.searchArea(searchService.searchParams, bounds)
                val items = items(offers.map { SearchFeedIndex(it.id) to it }, MarkerCategory.MarkerType.MAIN)
                mutableState.update { it.copy(isAreaSearch = true, hasMovedMap = false, isResetVisible = true) }
                showItems(items, fit = false)
            } finally {
                mutableState.update { it.copy(isLoading = false) }
            }
        }
    }

    private fun applySearchParams(params: SearchParams) {
        searchService.searchParams = params
        mutableState.update { it.copy(isAreaSearch = false, hasFitted = false, hasMovedMap = false, isResetVisible = false) }
        updateHeader()
    }

    /** The price of the selected offer, for its card. */
    data class OfferPrice(val price: OfferPriceInfo)

    /** The map screen's state. */
    data class MarkerCategory(
        val headerData: HeaderData? = null,
        val items: List<Item> = emptyList(),
        val selectedId: String? = null,
        val offerPrice: OfferPrice? = null,
        val isLoading: Boolean = false,
        val hasMovedMap: Boolean = false,
        val isResetVisible: Boolean = false,
        val refreshRequested: Boolean = false,
        val isAreaSearch: Boolean = false,
        val hasFitted: Boolean = false,
        val cameraMove: CameraMove? = null,
        val bounds: GeoBounds? = null,
        val mapType: MapType = MapType.NORMAL,
    ) {
        fun markers(): List<Item> = items

        fun selectedMarker(): Item? = items.firstOrNull { it.id == selectedId }

        /** What a marker tap reports. */
        interface Pin

        /** A marker on the map. */
        interface Marker {
            val id: String
            val position: LatLon
            val isHighlighted: Boolean
        }

        /** One offer's marker (its price, or its title until the price is known) and its card. */
        data class Item(
            override val id: String,
            override val position: LatLon,
            override val isHighlighted: Boolean,
            val searchFeedIndex: SearchFeedIndex,
            val label: String,
            val type: MarkerType,
            val title: String,
            val subtitle: String,
            val rating: CompositionRatingStars,
            val images: List<Image>?,
            val kind: Kind = Kind.PRIMARY,
        ) : Marker, Pin {
            /** The card's tap opens the offer. */
            fun cardAction(): MapAction = MapAction.OpenOffer(this)

            /** A marker is described by its label, as it shows it. */
            override fun toString(): String = label
        }

        enum class MarkerType { MAIN, ALTERNATIVE, WISH_LIST }

        enum class Kind { PRIMARY, SECONDARY }

        /** A camera move the map makes once. */
        sealed class CameraMove {
            data class Selectable(val bounds: GeoBounds, val animated: Boolean) : CameraMove()
        }
    }

    /** What the map and its buttons report. */
    sealed class MapAction : BaseEvent() {
        data class BoundsSelected(val bounds: GeoBounds) : MapAction()
        data class CameraIdle(val bounds: GeoBounds?) : MapAction()
        data class MarkerTapped(val pin: MarkerCategory.Pin?) : MapAction()
        data class OpenOffer(val item: MarkerCategory.Item) : MapAction()
        data object Filter : MapAction()
        data object List : MapAction()
        data object Location : MapAction()
        data object Search : MapAction()
        data object ResetMap : MapAction()
        data object RedoSearch : MapAction()
        data object Reset : MapAction()
    }

    /** Results of the screens the map opens. */
    sealed class Event : BaseEvent() {
        data class FiltersResult(val filters: SearchParams) : Event()
        data class Guests(val guests: SearchParams) : Event()
        data object MapTypeSelected : Event()
    }

    companion object {
        /** The smallest bounds holding every marker, or a single place's surroundings. */
        fun boundsOf(items: kotlin.collections.List<MarkerCategory.Marker>): GeoBounds {
            val north = items.maxOf { it.position.latitude }
            val south = items.minOf { it.position.latitude }
            val east = items.maxOf { it.position.longitude }
            val west = items.minOf { it.position.longitude }
            // One place alone gets its surroundings: a fit to a single point zooms the map all the way in
            val margin = if (north == south && east == west) SURROUNDINGS_DEGREES else 0.0
            return GeoBounds(LatLon((north + south) / 2, (east + west) / 2), LatLon(north + margin, east + margin), LatLon(south - margin, west - margin))
        }

        /** How far around a single place the map shows, in degrees (about a kilometre). */
        private const val SURROUNDINGS_DEGREES = 0.01
    }
}
