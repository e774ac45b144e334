package com.teldevo.feature.story.model.elements

import com.teldevo.feature.story.model.Cta
import com.teldevo.feature.story.model.Media
import com.teldevo.feature.story.model.Publisher
import com.teldevo.shared.common.model.StoryElement

/** A card of a related-stories element, linking to another story through its [ctaButton]. */
data class RelatedStoryElement(
    val title: String?,
    val subTitle: String?,
    val description: String?,
    val publisher: Publisher?,
    val ctaButton: Cta?,
    val media: Media?,
    override val version: String,
) : MediaSourceStoryElement {
    override val storyElementType: StoryElement.Type
        get() = StoryElement.Type.RELATED_STORIES

    override fun retrieveMedia(): Media? = media

    /** The card's image always fills the card behind its text. */
    override fun hasBackdrop(): Boolean = media != null
}
