package com.teldevo.shared.common.model.feed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where an offer sits in a search feed: its section (null outside sectioned results) and its id.
 */
@Parcelize
data class SearchFeedIndex(
    val sectionId: String?,
    val offerId: String,
) : Parcelable {
    constructor(offerId: String) : this(null, offerId)
}
