/*
 * Sends one impression event for a feed item, choosing the event by the item's type and, for top
 * locations, by the screen. Offer impressions use buildEvent with the comparison id,
 * position-based info and section id. All other types send structured category/action events. An
 * item that matches no branch sends nothing and logs an exception instead. This includes a top
 * location shown on any screen other than FRONT_DOOR or SEARCH.
 */
package app.tracking.impression

import tracking.Tracker
import tracking.TrackingEvent
import tracking.TrackingParameter
import eventparams.OfferImpressionParams
import eventparams.StoryImpressionParams
import model.StoryItem
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.model.BasicStoryElement
import com.teldevo.shared.common.model.feed.OfferItem
import com.teldevo.shared.common.tracking.TrackingScreen
import app.errors.logging.logException
import feed.FeedItem
import viewtracking.Impression
import feeditems.LocationItem
import feeditems.OrderItem

/**
 * As a data class, two impressions of the same item at different positions or delays are not
 * equal.
 */
data class FeedItemImpression(
  private val item: FeedItem,
  private val position: Int,
  override val delay: Int
) : Impression {

  /**
   * Inline filters, orders, rate app and stories all report this id. Top locations and offers
   * report their own ids instead.
   */
  override val id: String
    get() = item.id.toString()

  override fun track(
    tracker: Tracker,
    screen: TrackingScreen,
    comparisonId: String?
  ) {
    // The first matching branch wins. Each cast requires the item's runtime class to match the
    // type check before it.
    when {
      item.type.isOffer() ->
        trackOfferImpression(item as OfferItem, tracker, screen, comparisonId)
      item.type.isOrder() ->
        trackOrderImpression(item as OrderItem, tracker, screen)
      item.type.isInlineFilters() ->
        trackInlineFiltersImpression(tracker, screen)
      item.type.isRateApp() ->
        trackRateAppImpression(tracker, screen)
      // A top location is tracked only on FRONT_DOOR or SEARCH, and each screen sends a different
      // event.
      item.type.isTopLocation() && screen == TrackingScreen.FRONT_DOOR ->
        trackTopLocationImpression(item as LocationItem, tracker, screen)
      item.type.isTopLocation() && screen == TrackingScreen.SEARCH ->
        trackPopularDestinationImpression(item as LocationItem, tracker, screen)
      item.type.isStory() ->
        trackStoryImpression(item as StoryItem, tracker, screen)
      else ->
        logException(
          RuntimeException("The impression event was not delivered to tracking providers."),
          AppErrorCategory.tracking
        )
    }
  }

  private fun trackTopLocationImpression(
    item: LocationItem,
    tracker: Tracker,
    screen: TrackingScreen
  ) {
    tracker.structured(screen)
      .categoryAndAction(
        "front_door",
        "popular_destination_impression"
      )
      .withItemId(item.data.locationId)
      .track()
  }

  private fun trackInlineFiltersImpression(
    tracker: Tracker,
    screen: TrackingScreen
  ) {
    tracker.structured(screen)
      .categoryAndAction(
        "inline_filters",
        "impression"
      )
      .withItemId(id)
      .track()
  }

  private fun trackOfferImpression(
    item: OfferItem,
    tracker: Tracker,
    screen: TrackingScreen,
    comparisonId: String?
  ) {
    // The position is used only here, inside the offer info. A null comparisonId is passed to
    // param unchanged.
    tracker.buildEvent(TrackingEvent.IMPRESSION, screen)
      .param(TrackingParameter.COMPARISON_ID, comparisonId)
      .withItemId(item.offer.id)
      .withInfo(OfferImpressionParams.fromOffer(item.offer, position))
      // forward the section id
      .param(TrackingParameter.SECTION_ID, item.searchFeedIndex.sectionId)
      .track()
  }

  private fun trackOrderImpression(
    item: OrderItem,
    tracker: Tracker,
    screen: TrackingScreen
  ) {
    // Only BOOKING_UPCOMING maps to "booking_upcoming". Every other screen, even a non-booking
    // one, is reported as "booking_previous".
    val screenName = when (screen) {
      TrackingScreen.BOOKING_UPCOMING -> "booking_upcoming"
      else -> "booking_previous"
    }
    val offerAvailability = when (item.order.hasOfferData()) {
      true -> "offer_available"
      else -> "offer_not_available"
    }
    // The status value and the offer availability travel as the third and fourth category/action
    // fields.
    val status = item.order.status().value
    tracker.structured(screen)
      .categoryAndAction(screenName, "booking_impression", status, offerAvailability)
      .withItemId(id)
      .track()
  }

  private fun trackRateAppImpression(
    tracker: Tracker,
    screen: TrackingScreen
  ) {
    tracker.structured(screen)
      .categoryAndAction(
        "rate_app",
        "impression"
      )
      .withItemId(id)
      .track()
  }

  private fun trackPopularDestinationImpression(
    item: LocationItem,
    tracker: Tracker,
    screen: TrackingScreen
  ) {
    tracker.structured(screen)
      .categoryAndAction(
        "serp",
        "popular_destinations",
        "impression"
      )
      .withItemId(item.data.locationId)
      .track()
  }

  private fun trackStoryImpression(
    item: StoryItem,
    tracker: Tracker,
    screen: TrackingScreen
  ) {
    // The story element's type key and version go into the event fields. If the element is not a
    // BasicStoryElement, fromStory receives null for it.
    tracker.structured(screen)
      .categoryAndAction(
        "story",
        "impression",
        item.storyElement.storyElementType.key,
        item.storyElement.version
      )
      .withInfo(
        StoryImpressionParams.fromStory(
          item.storyId,
          item.storyElement as? BasicStoryElement,
          item.trackingData,
          screen
        )
      )
      .withItemId(id)
      .track()
  }
}
