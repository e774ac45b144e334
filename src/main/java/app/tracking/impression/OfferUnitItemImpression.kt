/*
 * Reports an impression of an offer unit's details. Its id is an encoded hash of the OfferUnit's
 * hashCode, so equal units get the same id. The position is not sent.
 */
package app.tracking.impression

import tracking.Tracker
import encoding.HashEncoder
import com.teldevo.shared.common.model.offers.OfferUnit
import com.teldevo.shared.common.tracking.TrackingScreen
import viewtracking.Impression

data class OfferUnitItemImpression(
  private val item: OfferUnit,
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
        "unit_offer_details",
        "impression"
      )
      .withItemId(id)
      .track()
  }
}
