package feature.map.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.savedstate.BaseEvent
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMapOptions
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapEffect
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapsComposeExperimentalApi
import design.BoxContentScope
import designsystem.localizedString
import mapmarkers.toLatLngBounds
import markerassets.MarkerAssetFactory
import ui.R
import ui.shared.composition.CompositionSearchHeader
import ui.shared.composition.CompositionSearchHeaderData
import ui.shared.composition.CompositionSearchHeaderPill
import ui.shared.composition.MapMarkers
import ui.theme.AppTheme

/**
 * The results map: the search's header with the way back to the list, the filters and the map
 * type; the map with a marker per offer ([MapController]); over it the loading indicator and the
 * reset and "search this area" buttons (as the map's action overlay, MapActionsContent, lays them
 * out); below, the selected offer's card, whose tap opens the offer.
 */
@OptIn(MapsComposeExperimentalApi::class)
@Composable
fun MapScreen(
    searchHeaderState: CompositionSearchHeaderData,
    state: MarkerModel.MarkerCategory,
    mapState: MapController,
    assetFactory: MarkerAssetFactory,
    offerPriceState: MapMarkers,
    onEvent: (BaseEvent) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        val mapTypeLabel = if (state.mapType == MapType.NORMAL) R.string.app_map_type_satellite else R.string.app_map_type_normal
        CompositionSearchHeader(
            compositionSearchHeaderData = searchHeaderState,
            pills = listOf(
                CompositionSearchHeaderPill(text = localizedString(R.string.app_map_show_list), onClick = { onEvent(MarkerModel.MapAction.List) }),
                CompositionSearchHeaderPill(
                    text = localizedString(R.string.app_serp_filter_and_sort),
                    amount = state.headerData?.filters?.filtersCount ?: 0,
                    onClick = { onEvent(MarkerModel.MapAction.Filter) },
                ),
                CompositionSearchHeaderPill(text = localizedString(mapTypeLabel), onClick = { onEvent(MarkerModel.Event.MapTypeSelected) }),
            ),
            onClick = { onEvent(MarkerModel.MapAction.List) },
        )
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // The camera moves once the map has its size, as the bounds to fit need it
            val width = remember { mutableIntStateOf(0) }
            val background = AppTheme.colors.background.primary.toArgb()
            val mapPadding = with(LocalDensity.current) { 48.dp.roundToPx() }
            GoogleMap(
                modifier = Modifier.fillMaxSize().onSizeChanged { width.intValue = it.width },
                cameraPositionState = mapState.cameraState,
                properties = MapProperties(mapType = state.mapType),
                googleMapOptionsFactory = { GoogleMapOptions().backgroundColor(background) },
                // A tap on the map itself, not on a marker, selects no offer
                onMapClick = { onEvent(MarkerModel.MapAction.MarkerTapped(null)) },
            ) {
                MapEffect { map ->
                    // Every marker click is consumed; one whose tag is no pin selects nothing
                    map.setOnMarkerClickListener { marker ->
                        (marker.tag as? MarkerModel.MarkerCategory.Pin)?.let { onEvent(MarkerModel.MapAction.MarkerTapped(it)) }
                        true
                    }
                    map.setOnCameraIdleListener {
                        onEvent(MarkerModel.MapAction.CameraIdle(map.projection.visibleRegion.latLngBounds.toGeoBounds()))
                    }
                    mapState.attach(map)
                }
            }
            LaunchedEffect(state.items, assetFactory) { mapState.show(state.items, assetFactory) }
            val move = state.cameraMove as? MarkerModel.MarkerCategory.CameraMove.Selectable
            LaunchedEffect(move, width.intValue > 0) {
                if (move != null && width.intValue > 0) {
                    val update = CameraUpdateFactory.newLatLngBounds(move.bounds.toLatLngBounds(), mapPadding)
                    if (move.animated) mapState.cameraState.animate(update) else mapState.cameraState.move(update)
                }
            }
            MapActions(state, onEvent, Modifier.align(Alignment.TopCenter).padding(top = 12.dp))
            val selected = state.selectedMarker()
            androidx.compose.animation.AnimatedVisibility(selected != null, Modifier.align(Alignment.BottomCenter)) {
                if (selected != null) OfferCard(selected, offerPriceState) { onEvent(selected.cardAction()) }
            }
        }
    }
}

/** The loading indicator, and the reset and "search this area" buttons while they apply ([MapActionsContent]). */
@Composable
private fun MapActions(state: MarkerModel.MarkerCategory, onEvent: (BaseEvent) -> Unit, modifier: Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        with(MapActionsContent(state, onEvent)) { BoxContentScope.invoke() }
        if (state.isAreaSearch && state.items.isEmpty() && !state.isLoading) Text(stringResource(R.string.app_map_no_offers))
    }
}

/** The selected offer's card ([MapOfferCard]) on the map's background. */
@Composable
private fun OfferCard(item: MarkerModel.MarkerCategory.Item, price: MapMarkers, onClick: () -> Unit) {
    Box(Modifier.fillMaxWidth().padding(16.dp).background(AppTheme.colors.background.primary, RoundedCornerShape(AppTheme.radius.card))) {
        MapOfferCard(item, price, onDiscountInfoClick = {}, onClick = onClick)
    }
}
