package com.teldevo.shared.common.model.guests

import com.teldevo.shared.common.model.feed.SearchFeedIndex

/** The guests found for the offer at [searchFeedIndex]; none when not known. */
data class GuestsResult(val searchFeedIndex: SearchFeedIndex? = null, val guests: Guests? = null)
