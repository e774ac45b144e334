/*
 * Converts a feed index into a loader visitor index, using the section id as the loader id.
 */
package search.feed

import com.teldevo.shared.common.model.LoaderVisitorIndex
import com.teldevo.shared.common.model.feed.SearchFeedIndex

fun SearchFeedIndex.toLoaderVisitorIndex(): LoaderVisitorIndex {
    return LoaderVisitorIndex(
        loaderId = sectionId,
        offerId = offerId,
    )
}
