/*
 * Supplies the Elevation read during composition. Without a provider, reads get values built from
 * the DefaultElevations elevation scale.
 */
package ui.theme.foundation

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.resources.DefaultElevations

val localElevation: ProvidableCompositionLocal<Elevation> =
    staticCompositionLocalOf {
        Elevation.fromElevations(DefaultElevations.elevationScale())
    }
