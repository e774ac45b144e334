package com.teldevo.feature.story.model

/** The image of a story element. */
data class Media(
    val imageUrl: String,
    val description: String? = null,
)
