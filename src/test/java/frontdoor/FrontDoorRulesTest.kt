/*
 * Checks two pure rules the front door relies on, with no app or server started.
 * filterSearchHistory is given hand-built SearchHistoryEntry rows and a limit. parseStory is given
 * JSON parsed under the "/stories" path.
 */
package frontdoor

import app.story.parseStory
import com.teldevo.data.user.SearchHistoryEntry
import com.teldevo.feature.story.model.elements.TextWithImageStoryElement
import history.filterSearchHistory
import json.parse
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the front door's sections rest on: which recent searches show, which story elements. */
@RunWith(RobolectricTestRunner::class)
class FrontDoorRulesTest {

    @Test
    fun recentSearchesShowEachTitleOnceNewestFirstUpToTheLimit() {
        // Each entry's "search" param holds its index, so the assertions can tell which of the two
        // "Rome" entries survived.
        val entries = listOf("Rome", "", "Paris", "Rome", "Oslo", "Bern").mapIndexed { i, title ->
            SearchHistoryEntry(title, null, mapOf("search" to "$i"))
        }

        // With a limit of 3, the empty title and the repeated "Rome" are dropped. "Bern" falls
        // past the limit.
        val shown = filterSearchHistory(entries, 3).map { it as SearchHistoryEntry }

        assertEquals(listOf("Rome", "Paris", "Oslo"), shown.map { it.title })
        // The kept "Rome" is the one at index 0, not the later copy at index 3.
        assertEquals("0", shown.first().params["search"])
    }

    @Test
    fun storySkipsElementsItCannotShowAndNeedsItsId() {
        val element = """{"storyElementType":"story-element-text-image","version":"v1","title":"Pick","imageLayout":"full_height",
            "image":{"id":"i","link":"http://host/i.jpg"}}"""
        val unknown = """{"storyElementType":"story-element-poll","version":"v1"}"""

        // The poll element comes first in "content". An element type the parser does not know is
        // dropped rather than failing the story.
        val story = Json.parseToJsonElement("""{"storyId":"s","content":[$unknown,$element]}""").parse("/stories").parseStory()!!
        // The same valid element, but with no "storyId": parseStory gives null for the whole
        // story.
        val missingId = Json.parseToJsonElement("""{"content":[$element]}""").parse("/stories").parseStory()

        val shown = story.elements.single() as TextWithImageStoryElement
        assertEquals("Pick", shown.title)
        // The element's "full_height" image layout is what this assertion ties to a backdrop.
        assertEquals(true, shown.hasBackdrop())
        assertNull(missingId)
    }
}
