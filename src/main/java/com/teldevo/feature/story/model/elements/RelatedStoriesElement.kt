package com.teldevo.feature.story.model.elements

import com.teldevo.shared.common.model.StoryElement

/**
 * A titled set of related stories, shown as a horizontal carousel or as inline cards, each card
 * laid out as [cardLayout] says.
 */
data class RelatedStoriesElement(
    val title: String?,
    val relatedStories: List<RelatedStoryElement>,
    val layoutType: LayoutType,
    val cardLayout: CardLayout,
    override val version: String,
) : StoryElement {
    override val storyElementType: StoryElement.Type
        get() = StoryElement.Type.RELATED_STORIES

    enum class LayoutType {
        CAROUSEL,
        INLINE,
    }

    enum class CardLayout {
        PORTRAIT,
        LANDSCAPE,
    }
}
