/*
 * Reports an image impression in the vertical offer gallery. Its id is an encoded hash of the
 * Media item's hashCode, so it is stable only as long as that hashCode is. The position is not
 * sent.
 */
package app.tracking.impression

import tracking.Tracker
import encoding.HashEncoder
import com.teldevo.shared.common.model.Media
import com.teldevo.shared.common.tracking.TrackingScreen
import viewtracking.Impression

data class MediaItemImpression(
  private val item: Media,
  private val position: Int,
  override val delay: Int
) : Impression {

  override val id: String
    get() = HashEncoder.encode(item.hashCode().toString())

  override fun track(
    tracker: Tracker,
    screen: TrackingScreen,
    comparisonId: String?
  ) {
    tracker.structured(screen)
      .categoryAndAction(
        "offer_vertical_gallery",
        "image_impression"
      )
      .withItemId(id)
      .track()
  }
}
