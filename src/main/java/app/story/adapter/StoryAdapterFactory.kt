/*
 * Registers every story row delegate on the feed adapter for StoryItem, and installs a selector
 * that returns one delegate class per item. The selector decides from the element's type, the
 * theme given at registration and whether the element is a MediaSourceStoryElement with a
 * backdrop. Any type or layout it does not match falls back to SpacerStoryAdapter. The callbacks
 * and the impressions tracker are handed to the delegate instances once, in registerDelegates.
 */
package app.story.adapter

import com.teldevo.feature.story.model.elements.IntroStoryElement
import com.teldevo.feature.story.model.elements.MediaSourceStoryElement
import com.teldevo.feature.story.model.elements.RelatedStoriesElement
import com.teldevo.shared.common.model.StoryElement

import model.StoryItem
import feed.FeedAdapter
import impressions.NestedRecyclerImpressionsTracker

object StoryAdapterFactory {

    // Picks the delegate from the element type, the theme and whether the element has a backdrop.
    private fun selectDelegateClass(theme: StoryTheme, type: Int, item: StoryItem): Class<*> {
        // Destructuring takes the item's first component, the element whose type drives the
        // choice.
        val (element) = item
        return when (element.storyElementType) {
            // For example, a TEXT_WITH_IMAGE element that is a media source with hasBackdrop()
            // true goes to TextWithImageStoryDelegate; one without a backdrop goes to
            // TextWithImageStoryAdapter.
            StoryElement.Type.TEXT_WITH_IMAGE ->
                if (isMediaWithBackdrop(element)) TextWithImageStoryDelegate::class.java else TextWithImageStoryAdapter::class.java
            StoryElement.Type.TEXT -> {
                // A TEXT element with a backdrop goes to TextStoryDelegate, which tints its image;
                // one without goes to PlainTextStoryDelegate.
                if (isMediaWithBackdrop(element)) TextStoryDelegate::class.java
                else PlainTextStoryDelegate::class.java
            }
            StoryElement.Type.INTRO ->
                when {
                    isExploreIntroWithMedia(theme, element) -> IntroStoryAdapter::class.java
                    isMediaWithBackdrop(element) -> IntroPublisherStoryAdapter::class.java
                    else -> IntroCtaStoryAdapter::class.java
                }
            StoryElement.Type.RELATED_STORIES -> {
                // An element typed RELATED_STORIES that is not a RelatedStoriesElement, or whose
                // layout is neither INLINE nor CAROUSEL, gets the spacer instead of causing an
                // error.
                when (element) {
                    is RelatedStoriesElement -> when {
                        element.layoutType == RelatedStoriesElement.LayoutType.INLINE -> GridRelatedStoriesDelegate::class.java
                        element.layoutType == RelatedStoriesElement.LayoutType.CAROUSEL -> RelatedStoriesDelegate::class.java
                        else -> SpacerStoryAdapter::class.java
                    }
                    else -> SpacerStoryAdapter::class.java
                }
            }
            else -> SpacerStoryAdapter::class.java
        }
    }

    /**
     * True only under the EXPLORE theme, for an IntroStoryElement whose retrieveMedia() is
     * non-null.
     */
    private fun isExploreIntroWithMedia(theme: StoryTheme, storyElement: StoryElement) =
        theme == StoryTheme.EXPLORE && storyElement is IntroStoryElement && storyElement.retrieveMedia() != null

    /**
     * Elements that are not media sources count as having no backdrop; the smart cast makes
     * hasBackdrop() callable.
     */
    private fun isMediaWithBackdrop(storyElement: StoryElement) =
        storyElement is MediaSourceStoryElement && storyElement.hasBackdrop()

    fun registerDelegates(
        adapter: FeedAdapter,
        nestedRecyclerImpressionsTracker: NestedRecyclerImpressionsTracker,
        theme: StoryTheme,
        linkClickCallback: (StoryItem, String) -> Unit,
        ctaButtonClickCallback: (StoryItem, String) -> Unit
    ) {
        // Each of the ten classes that selectDelegateClass can return has exactly one instance in
        // this list.
        adapter.delegatesFor(StoryItem::class.java)
            .addDelegates(
                IntroStoryAdapter(ctaButtonClickCallback, linkClickCallback),
                IntroCtaStoryAdapter(ctaButtonClickCallback, linkClickCallback),
                IntroPublisherStoryAdapter(ctaButtonClickCallback, linkClickCallback),
                PlainTextStoryDelegate(linkClickCallback),
                TextStoryDelegate(linkClickCallback),
                TextWithImageStoryAdapter(ctaButtonClickCallback, linkClickCallback),
                TextWithImageStoryDelegate(ctaButtonClickCallback, linkClickCallback),
                RelatedStoriesDelegate(nestedRecyclerImpressionsTracker, theme, ctaButtonClickCallback),
                GridRelatedStoriesDelegate(nestedRecyclerImpressionsTracker, theme, ctaButtonClickCallback),
                SpacerStoryAdapter()
            )
            .setTypeSelector { type, item ->
                selectDelegateClass(theme, type, item as StoryItem)
            }
    }

    /**
     * Besides steering intro elements in selectDelegateClass, the theme is passed to both
     * related-stories delegates.
     */
    enum class StoryTheme {
        STANDARD, EXPLORE
    }
}
