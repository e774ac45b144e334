package feed

/**
 * One row of a search, front door or bookings feed; [type] tells which kind of row it is.
 */
interface FeedItem {
    val id: Long
    val type: Type

    enum class Type {
        OFFER,
        ALTERNATIVE_OFFER,
        OFFER_PLACEHOLDER,
        OFFER_TEASER,
        OFFER_LIST,
        ORDER,
        INLINE_FILTERS,
        RATE_APP,
        TOP_LOCATION,
        LOCATIONS,
        STORY,
        PROMOTION,
        CONTENT_BLOCK,
        ALTERNATIVE_SEARCH,
        EMPTY_STATE,
        END_OF_RESULTS,
        LOADING;

        /** An offer card, from the regular results or from an alternative search. */
        fun isOffer() = this == OFFER || this == ALTERNATIVE_OFFER

        /** An offer of the regular results. */
        fun isRegular() = this == OFFER

        fun isOfferPlaceholder() = this == OFFER_PLACEHOLDER

        fun isOfferTeaser() = this == OFFER_TEASER

        fun isOfferList() = this == OFFER_LIST

        fun isOrder() = this == ORDER

        fun isInlineFilters() = this == INLINE_FILTERS

        fun isRateApp() = this == RATE_APP

        fun isTopLocation() = this == TOP_LOCATION

        fun isLocations() = this == LOCATIONS

        fun isStory() = this == STORY

        fun isPromotion() = this == PROMOTION

        fun isContentBlock() = this == CONTENT_BLOCK

        fun isAlternativeSearch() = this == ALTERNATIVE_SEARCH

        fun isEmptyState() = this == EMPTY_STATE

        fun isEndOfResults() = this == END_OF_RESULTS

        fun isLoading() = this == LOADING

        /** Rows shown on their own, without the offers around them. */
        fun isStandalone() = this == EMPTY_STATE || this == END_OF_RESULTS || this == ALTERNATIVE_SEARCH
    }
}
