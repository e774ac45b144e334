/*
 * Holds an image-with-text story element as immutable data, typed TEXT_WITH_IMAGE, whose image
 * comes straight from [media].
 */
package com.teldevo.feature.story.model.elements

import com.teldevo.feature.story.model.Cta
import com.teldevo.feature.story.model.Media
import com.teldevo.shared.common.model.StoryElement

/** An image with a title, an HTML [description] and a cta. */
data class TextWithImageStoryElement(
    val title: String?,
    val description: String?,
    val ctaButton: Cta?,
    val media: Media?,
    val backdrop: Boolean,
    override val version: String,
) : MediaSourceStoryElement {
    override val storyElementType: StoryElement.Type
        get() = StoryElement.Type.TEXT_WITH_IMAGE

    override fun retrieveMedia(): Media? = media

    /**
     * The backdrop flag alone is not enough: with no media the result is false, whatever backdrop
     * says.
     */
    override fun hasBackdrop(): Boolean = backdrop && media != null
}
