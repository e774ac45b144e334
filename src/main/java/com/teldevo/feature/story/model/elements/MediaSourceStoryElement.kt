package com.teldevo.feature.story.model.elements

import com.teldevo.feature.story.model.Media
import com.teldevo.shared.common.model.StoryElement

/**
 * A story element with an image. With a backdrop, the image fills the element behind its text
 * instead of being shown above it.
 */
interface MediaSourceStoryElement : StoryElement {
    fun retrieveMedia(): Media?

    fun hasBackdrop(): Boolean
}
