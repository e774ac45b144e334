package feature.map.screen

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.fragments.MviComposeFragment
import javax.inject.Inject
import filterresult.FilterResultRoute
import mapcamera.rememberMapCameraState
import mapstate.rememberMapState
import markerassets.rememberMarkerAssetFactory
import offerprice.PriceStateFactory
import routes.ResultMapRouteFactory
import ui.shared.composition.SearchHeaderMapper
import app.services.MainViewModelFactoryRegistry

class MapFragment : MviComposeFragment<MainViewModelFactoryRegistry>() {

    /** The base class and this screen share one view model. */
    override val viewModel: MarkerModel by lazyViewModel(MarkerModel::class)

    @Inject
    lateinit var searchHeaderDataMapper: SearchHeaderMapper

    @Inject
    lateinit var compositionPriceStateFactory: PriceStateFactory

    @Inject
    lateinit var resultMapRouteFactory: ResultMapRouteFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result listeners are registered in onCreate rather than in Compose, so they are set up
        // once per fragment instance and not again on each recomposition.
        observeResults()
    }

    override fun onDestroy() {
        // Closing the map (its list pill or back) sends the selected offer to the list, which scrolls to it
        if (isRemoving) resultMapRouteFactory.send(requireActivity(), ResultMapRouteFactory.Key.SERP, viewModel.state.value.selectedId)
        super.onDestroy()
    }

    @Composable
    override fun Compose() {
        // Any new state recomposes the screen and recomputes the header and price below.
        val state by viewModel.state.collectAsState()
        val headerDataToHeaderState = searchHeaderDataMapper.toSearchHeaderData(state.headerData, LocalContext.current.resources)
        // The price is null when the state has no offerPrice.
        val invoke = compositionPriceStateFactory.create(
            priceInfo = state.offerPrice?.price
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

    /** Forwards results of the filters screen (the one screen the map opens for a result) to the view model. */
    private fun observeResults() {
        // The observer is keyed by a map-specific type and turns its result into the matching
        // view model event.
        FilterResultRoute.factory.register(this, FilterResultRoute.Key.MAP) { result: FilterResultRoute ->
            viewModel.onEvent(MarkerModel.Event.FiltersResult(result.value))
        }
    }
}
