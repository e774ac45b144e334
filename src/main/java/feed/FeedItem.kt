package feed

/**
 * One row of a search, front door or bookings feed; [type] tells which kind of row it is.
 */
interface FeedItem {
    val id: Long
    val type: Kind

    /**
     * What a row's kind answers about it. Rows with kinds of their own (e.g. the header of an
     * alternative search) answer false to every check unless they say otherwise.
     */
    interface Kind {
        fun isOffer() = false
        fun isRegular() = false
        fun isOfferPlaceholder() = false
        fun isOfferTeaser() = false
        fun isOfferList() = false
        fun isOrder() = false
        fun isInlineFilters() = false
        fun isRateApp() = false
        fun isTopLocation() = false
        fun isLocations() = false
        fun isStory() = false
        fun isPromotion() = false
        fun isContentBlock() = false
        fun isAlternativeSearch() = false
        fun isEmptyState() = false
        fun isEndOfResults() = false
        fun isLoading() = false
        fun isStandalone() = false
    }

    enum class Type : Kind {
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
        override fun isOffer() = this == OFFER || this == ALTERNATIVE_OFFER

        /** An offer of the regular results. */
        override fun isRegular() = this == OFFER

        override fun isOfferPlaceholder() = this == OFFER_PLACEHOLDER

        override fun isOfferTeaser() = this == OFFER_TEASER

        override fun isOfferList() = this == OFFER_LIST

        override fun isOrder() = this == ORDER

        override fun isInlineFilters() = this == INLINE_FILTERS

        override fun isRateApp() = this == RATE_APP

        override fun isTopLocation() = this == TOP_LOCATION

        override fun isLocations() = this == LOCATIONS

        override fun isStory() = this == STORY

        override fun isPromotion() = this == PROMOTION

        override fun isContentBlock() = this == CONTENT_BLOCK

        override fun isAlternativeSearch() = this == ALTERNATIVE_SEARCH

        override fun isEmptyState() = this == EMPTY_STATE

        override fun isEndOfResults() = this == END_OF_RESULTS

        override fun isLoading() = this == LOADING

        /** Rows shown on their own, without the offers around them. */
        override fun isStandalone() = this == EMPTY_STATE || this == END_OF_RESULTS || this == ALTERNATIVE_SEARCH
    }
}
