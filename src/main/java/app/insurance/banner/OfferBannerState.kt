package app.insurance.banner

import androidx.compose.ui.graphics.painter.Painter
import theme.shared.annotatedstring.AnnotatedText

/** A bought add-on: the confirmation's [header] and [message], with the insurer's [logo]. */
data class OfferBannerState(
    val header: String,
    val message: AnnotatedText,
    val logo: Painter,
) : BannerState()
