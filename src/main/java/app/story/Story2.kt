package app.story

import com.teldevo.shared.common.model.StoryElement

/** A story as the app's server sends it: its id and the elements it shows, in order. */
data class Story2(
    val storyId: String,
    val elements: List<StoryElement>,
)
