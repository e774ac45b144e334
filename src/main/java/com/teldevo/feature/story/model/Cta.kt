package com.teldevo.feature.story.model

/**
 * A story's call to action: [title] is the label, [url] what it opens. A [Type.WITHOUT_BUTTON] cta
 * shows no button; the whole card it belongs to opens the url instead.
 */
data class Cta(
    val title: String?,
    val url: String?,
    val type: Type,
) {
    enum class Type {
        BUTTON,
        LINK,
        WITHOUT_BUTTON,
    }
}
