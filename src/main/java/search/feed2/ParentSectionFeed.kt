/*
 * Wraps a feed and passes everything through unchanged, except that each emitted result is rebuilt
 * so that every section's descriptor carries the given parentSectionId. Errors, feedback, visit,
 * leave and retry go straight to the wrapped feed.
 */
package search.feed2

import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedParentSectionId
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import io.reactivex.Observable

class ParentSectionFeed(private val feed: SearchFeed, private val parentSectionId: SearchFeedParentSectionId) : SearchFeed {

    override val errors get() = feed.errors

    override val feedback get() = feed.feedback

    /**
     * A getter, so each access builds a new mapped Observable over the wrapped feed's result.
     */
    override val result: Observable<SearchFeedResult> get() = feed.result.map {
        remapSections(it)
    }

    override fun visit(index: SearchFeedIndex) = feed.visit(index)

    override fun leave(index: SearchFeedIndex) = feed.leave(index)

    override fun retry() = feed.retry()

    private fun remapSections(result: SearchFeedResult) =
            SearchFeedResult(result.sections.map {
                remapSection(it, parentSectionId)
            })

    /**
     * Builds a new section and descriptor rather than changing the old ones: sectionId, status,
     * offers and every other descriptor field are copied from the source section, and only the
     * last constructor argument is replaced with parentId.
     */
    private fun remapSection(section: SearchFeedSection, parentId: SearchFeedParentSectionId) =
            SearchFeedSection(section.sectionId, section.status, section.offers, SearchFeedDescriptor(
                    section.descriptor.parameters,
                    section.descriptor.totalOffersCount,
                    section.descriptor.titleLabel,
                    section.descriptor.filterDetails,
                    section.descriptor.inlineFilterDetails,
                    section.descriptor.popularDestinations,
                    section.descriptor.story,
                    section.descriptor.legalInfo,
                    section.descriptor.trackerContext,
                    section.descriptor.alternativeSearches,
                    section.descriptor.alternativeSearchTrackerContext,
                    parentId
            ))
}
