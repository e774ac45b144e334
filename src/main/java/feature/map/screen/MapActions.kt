package feature.map.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import design.BoxContentScope

/** The map's loading indicator, while [isLoading]. */
@Composable
fun BoxContentScope.loadingIndicator(isLoading: Boolean) {
    if (isLoading) CircularProgressIndicator()
}

/** A button over the map ([MapButtonContent]), shown while [state]. */
@Composable
fun BoxContentScope.mapButton(state: Boolean, text: String, onClick: () -> Unit) {
    AnimatedVisibility(state) { with(MapButtonContent(true, onClick, text)) { this@mapButton.invoke() } }
}
