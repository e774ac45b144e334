package com.teldevo.feature.story.api

/** The story shown among search results. */
class StoryConfig(val storyId: String) {
    companion object {
        val instance = StoryConfig("serp")
    }
}
