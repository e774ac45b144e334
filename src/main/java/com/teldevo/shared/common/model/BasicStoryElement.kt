package com.teldevo.shared.common.model

/**
 * A story element that knows its place in the story: [index] among [elementsCount] elements.
 */
interface BasicStoryElement : StoryElement {
    val index: Int
    val elementsCount: Int
}
