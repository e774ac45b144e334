package feature.map.screen

import android.animation.ValueAnimator
import com.google.android.gms.maps.model.Marker

/**
 * One marker of [MapMarkerUpdater]: its model, the map's marker showing it (null when the map
 * added none) and that marker's running fade-in.
 */
class ErrorSources(
    val marker: MarkerModel.MarkerCategory.Marker,
    val view: Marker?,
    val animator: ValueAnimator?,
)
