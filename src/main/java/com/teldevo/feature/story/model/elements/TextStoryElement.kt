package com.teldevo.feature.story.model.elements

import com.teldevo.feature.story.model.Media
import com.teldevo.shared.common.model.StoryElement

/** A paragraph of a story as HTML [text], optionally over a backdrop image. */
data class TextStoryElement(
    val text: String,
    val media: Media?,
    val backdrop: Boolean,
    override val version: String,
) : MediaSourceStoryElement {
    override val storyElementType: StoryElement.Type
        get() = StoryElement.Type.TEXT

    override fun retrieveMedia(): Media? = media

    override fun hasBackdrop(): Boolean = backdrop && media != null
}
