package search

import app.errors.ErrorCode

/** The error codes of walking through search content. */
class Traverse private constructor() {
    companion object {
        private val INVALID_STORY_ELEMENT = ErrorCode("invalid_story_element")

        /** A story element of a type or version the app does not know. */
        fun invalidStoryElement(): ErrorCode = INVALID_STORY_ELEMENT
    }
}
