package app.mapping

import domain.ReviewTranslation
import com.teldevo.shared.common.model.Image

/**
 * Each of the three sizes is unwrapped through .value.
 */
fun ReviewTranslation.toImage(): Image {
    return Image(
        url().value,
        type().value,
        width().value,
    )
}
