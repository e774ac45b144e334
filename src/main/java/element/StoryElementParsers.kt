package element

import app.story.StoryImageLayout
import app.story.parseStoryImage
import app.story.parseStoryImageLayout
import app.story.parseStoryPublisher
import com.teldevo.feature.story.model.Cta
import com.teldevo.feature.story.model.Media
import com.teldevo.feature.story.model.Publisher
import com.teldevo.feature.story.model.elements.IntroStoryElement
import com.teldevo.feature.story.model.elements.RelatedStoriesElement
import com.teldevo.feature.story.model.elements.RelatedStoryElement
import com.teldevo.feature.story.model.elements.TextWithImageStoryElement
import com.teldevo.sdk.model.json.JsonError
import com.teldevo.shared.common.model.StoryElement
import json.JsonErrorType
import json.JsonNode

// The parsers of the story elements the app shows (see app.story.parseStory). Each reads one
// element of story [storyId], the element at [index] of [count]; a bad element throws a JsonError.

/** The opening element: title, text, publisher, call to action and image. */
object IntroElementParser {
    @Suppress("UNUSED_PARAMETER")
    fun parse(json: JsonNode, storyId: String, index: Int, count: Int): StoryElement? =
        IntroStoryElement(
            title = json["title"].stringOrNull(),
            subTitle = json["subTitle"].stringOrNull(),
            description = json["description"].stringOrNull(),
            publisher = json["publisher"].parsePublisher(),
            ctaButton = json["cta"].parseCta(),
            media = json["image"].parseMedia(),
            backdrop = json["imageLayout"].isBackdrop(),
            version = json["version"].asString(),
        )
}

/** An image with a title, text and call to action. */
object TextImageElementParser {
    @Suppress("UNUSED_PARAMETER")
    fun parse(json: JsonNode, storyId: String, index: Int, count: Int): StoryElement? =
        TextWithImageStoryElement(
            title = json["title"].stringOrNull(),
            description = json["description"].stringOrNull(),
            ctaButton = json["cta"].parseCta(),
            media = json["image"].parseMedia(),
            backdrop = json["imageLayout"].isBackdrop(),
            version = json["version"].asString(),
        )
}

/** Cards of other stories in a horizontal carousel; null when it has none. */
object RelatedStoriesElementParser {
    @Suppress("UNUSED_PARAMETER")
    fun parse(json: JsonNode, storyId: String, index: Int, count: Int): StoryElement? =
        json.parseRelatedStories(RelatedStoriesElement.LayoutType.CAROUSEL)
}

/** Cards of other stories laid out inline, one below the other; null when it has none. */
object RelatedStoriesCollectionElementParser {
    @Suppress("UNUSED_PARAMETER")
    fun parse(json: JsonNode, storyId: String, index: Int, count: Int): StoryElement? =
        json.parseRelatedStories(RelatedStoriesElement.LayoutType.INLINE)
}

private fun JsonNode.parseRelatedStories(layoutType: RelatedStoriesElement.LayoutType): RelatedStoriesElement? {
    val version = this["version"].asString()
    val stories = this["stories"].asArray().elements().map {
        RelatedStoryElement(
            title = it["title"].stringOrNull(),
            subTitle = it["subTitle"].stringOrNull(),
            description = it["description"].stringOrNull(),
            publisher = it["publisher"].parsePublisher(),
            ctaButton = it["cta"].parseCta(),
            media = it["image"].parseMedia(),
            version = version,
        )
    }
    if (stories.isEmpty()) return null
    val cardLayout = when (this["cardLayout"].stringOrNull()) {
        null, "portrait" -> RelatedStoriesElement.CardLayout.PORTRAIT
        "landscape" -> RelatedStoriesElement.CardLayout.LANDSCAPE
        else -> throw JsonError(JsonErrorType.invalidValue(), this["cardLayout"].path, null, this["cardLayout"].asString())
    }
    return RelatedStoriesElement(this["title"].stringOrNull(), stories, layoutType, cardLayout, version)
}

private fun JsonNode.parsePublisher(): Publisher? =
    parseStoryPublisher()?.let { Publisher(it.name.orEmpty(), it.avatar?.link?.value) }

private fun JsonNode.parseMedia(): Media? = parseStoryImage()?.let { Media(it.link.value, it.id) }

/** A full-height image lies behind the element's text. */
private fun JsonNode.isBackdrop(): Boolean = parseStoryImageLayout() == StoryImageLayout.FULL_HEIGHT

private fun JsonNode.parseCta(): Cta? {
    if (isNull) return null
    val type = when (val value = this["type"].stringOrNull()) {
        null, "button" -> Cta.Type.BUTTON
        "link" -> Cta.Type.LINK
        "without_button" -> Cta.Type.WITHOUT_BUTTON
        else -> throw JsonError(JsonErrorType.invalidValue(), this["type"].path, null, value)
    }
    return Cta(this["title"].stringOrNull(), this["url"].stringOrNull(), type)
}
