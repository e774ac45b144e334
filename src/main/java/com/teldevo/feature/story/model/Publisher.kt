package com.teldevo.feature.story.model

/** Who wrote a story: the [name] shown and, when there is one, the [logoUrl] shown next to it. */
data class Publisher(
    val name: String,
    val logoUrl: String?,
)
