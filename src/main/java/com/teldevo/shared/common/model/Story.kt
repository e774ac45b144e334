package com.teldevo.shared.common.model

/**
 * A story delivered with search results: its elements in order, and the status code the server
 * gave it ([StoryStatusCodes]), set once the result is read.
 */
data class Story(
    val storyId: String,
    val storyElements: List<StoryElement>?,
    var storyStatus: Int? = null,
)
