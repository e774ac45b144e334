package com.teldevo.feature.story.api.exceptions

/** A story, or some of its elements, could not be shown. */
class StoryProcessingException(message: String, cause: Throwable? = null) : RuntimeException(message, cause) {
    companion object {
        fun wrap(cause: Throwable, message: String) = StoryProcessingException(message, cause)

        fun create(message: String) = StoryProcessingException(message)
    }
}
