package feature.map.screen

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.fragments.MviComposeFragment
import javax.inject.Inject
import listeners.ResultListeners
import mapcamera.rememberMapCameraState
import mapstate.rememberMapState
import markerassets.rememberMarkerAssetFactory
import offerprice.PriceStateFactory
import routes.FiltersResultRouteFactory
import routes.FormRouteFactory
import routes.GuestsResultRouteFactory
import routes.ReturnLocationRouteFactory
import ui.shared.composition.SearchHeaderMapper
import app.services.MainViewModelFactoryRegistry

class MapFragment : MviComposeFragment<MainViewModelFactoryRegistry>() {

    /**
     * The same instance is returned by viewModelOverride, so the base class and this screen share
     * one view model.
     */
    private val viewModel: MarkerModel by invokeCreateViewModel(this, this, MarkerModel::class)

    override val viewModelOverride: MarkerModel
        get() = viewModel

    @Inject
    lateinit var searchHeaderDataMapper: SearchHeaderMapper

    @Inject
    lateinit var compositionPriceStateFactory: PriceStateFactory

    @Inject
    lateinit var filtersResultRouteFactory: FiltersResultRouteFactory

    @Inject
    lateinit var returnLocationResultRouteFactory: ReturnLocationRouteFactory

    @Inject
    lateinit var guestsResultRouteFactory: GuestsResultRouteFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result listeners are registered in onCreate rather than in Compose, so they are set up
        // once per fragment instance and not again on each recomposition.
        observeResults()
    }

    @Composable
    override fun Compose() {
        // Any new state recomposes the screen and recomputes the header and price below.
        val state by viewModel.state.collectAsState()
        val headerDataToHeaderState = searchHeaderDataMapper.toSearchHeaderData(state.headerData, LocalContext.current.resources)
        // The price is null when the state has no offerPrice.
        val invoke = compositionPriceStateFactory.create(
            price = state.offerPrice?.price
        )
        // Map, camera and marker asset state are remembered, so they survive recomposition rather
        // than being rebuilt each time.
        val markerInfo = rememberMapState(rememberMapCameraState())
        val assetFactory = rememberMarkerAssetFactory()
        MapScreen(
            searchHeaderState = headerDataToHeaderState,
            state = state,
            mapState = markerInfo,
            assetFactory = assetFactory,
            offerPriceState = invoke
        ) { event -> viewModel.onEvent(event) }
    }

    /** Forwards results of the filters, form, guests and return location screens to the view model. */
    private fun observeResults() {
        // Each observer is keyed by a map-specific type and turns its result into the matching
        // view model event.
        filtersResultRouteFactory.observe(this, FiltersResultRouteFactory.Type.MAP) { result: FiltersResultRouteFactory.Result ->
            viewModel.onEvent(MarkerModel.Event.FiltersResult(result.filters))
        }
        ResultListeners.observe(this@MapFragment, FormRouteFactory.FormType.SERP_MAP) { result: ResultListeners.Result ->
            viewModel.onEvent(MarkerModel.Event.SerpMap(result.value))
        }
        guestsResultRouteFactory.observe(this, GuestsResultRouteFactory.Type.MAP) { result: GuestsResultRouteFactory.Result ->
            viewModel.onEvent(MarkerModel.Event.Guests(result.guests))
        }
        returnLocationResultRouteFactory.observe(this, ReturnLocationRouteFactory.Type.UPDATE_MAP) { result: ReturnLocationRouteFactory.Result ->
            viewModel.onEvent(
                MarkerModel.Event.ReturnLocation(
                    result.location,
                    result.region
                )
            )
        }
    }
}
