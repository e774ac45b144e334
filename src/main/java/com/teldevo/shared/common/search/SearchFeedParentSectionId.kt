package com.teldevo.shared.common.search

/**
 * Marks a section as the results of an alternative search: the section ([sectionId]) that
 * suggested it and the index of the suggestion among that section's alternative searches.
 */
data class SearchFeedParentSectionId(
    val sectionId: String,
    val alternativeSearchesIndex: Int?,
)
