package app.mapping

import domain.ReviewTranslation
import com.teldevo.shared.common.model.Image

/**
 * Width is unwrapped through .value, while height is passed as-is.
 */
fun ReviewTranslation.toImage(): Image {
    return Image(
        url().value,
        type().value,
        width().value,
        height(),
    )
}
