/*
 * Holds the title, the subtitle text and the subtitle icon painter that BannerHeaderUi renders.
 */
package app.insurance.banner

import androidx.compose.ui.graphics.painter.Painter

data class BannerHeaderUiState(
    val title: String,
    val subtitle: String,
    val subtitleIcon: Painter
)
