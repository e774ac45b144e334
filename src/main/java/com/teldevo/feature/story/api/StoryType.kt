package com.teldevo.feature.story.api

/**
 * The kinds of story content a screen can load.
 */
enum class StoryType {
    /** The feed of stories (explore section of the front door). */
    FEED,

    /** One configured story shown on its own. */
    SINGLE,

    /** The story about a place (e.g. of a booking). */
    LOCATION,
}
