package app.model

import domain.ReviewTranslation
import domain.TextValue

/** One entry of an offer's media as sent by the API. */
sealed interface MediaItem

/** An image, in three sizes. */
data class ImageMediaItem(
    private val small: TextValue,
    private val medium: TextValue,
    private val large: TextValue,
) : MediaItem, ReviewTranslation {
    override fun url(): TextValue = small

    override fun type(): TextValue = medium

    override fun width(): TextValue = large
}

/** Any other kind of media, such as a video or a virtual tour; it is not shown as an image. */
object OtherMediaItem : MediaItem
