/*
 * Holds a story's opening element as immutable data; it reports INTRO as its type, which tells it
 * apart from the other elements that also give their image through retrieveMedia.
 */
package com.teldevo.feature.story.model.elements

import com.teldevo.feature.story.model.Cta
import com.teldevo.feature.story.model.Media
import com.teldevo.feature.story.model.Publisher
import com.teldevo.shared.common.model.StoryElement

/** The opening element of a story: its title, subtitle, HTML [description], publisher and cta. */
data class IntroStoryElement(
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val publisher: Publisher?,
    val ctaButton: Cta?,
    val media: Media?,
    val backdrop: Boolean,
    override val version: String,
) : MediaSourceStoryElement {
    override val storyElementType: StoryElement.Type
        get() = StoryElement.Type.INTRO

    override fun retrieveMedia(): Media? = media

    /**
     * A backdrop needs an image: backdrop true with media null gives false, so the text is then
     * laid out as if there were no backdrop.
     */
    override fun hasBackdrop(): Boolean = backdrop && media != null
}
