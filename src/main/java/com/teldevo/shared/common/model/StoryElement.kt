package com.teldevo.shared.common.model

/**
 * One element of a story; [storyElementType] and [version] together name its layout, as in
 * "story-element-intro" version "v1".
 */
interface StoryElement {
    val storyElementType: Type
    val version: String

    enum class Type(val key: String) {
        INTRO("story-element-intro"),
        TEXT("story-element-text"),
        TEXT_WITH_IMAGE("story-element-text-image"),
        RELATED_STORIES("story-element-related-stories"),
        RELATED_STORIES_COLLECTION("story-element-related-stories-collection"),

        /** An element this app version cannot show. */
        UNSUPPORTED("unsupported"),
    }
}
