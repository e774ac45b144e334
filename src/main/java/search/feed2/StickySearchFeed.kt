/*
 * Wraps a SearchFeed so that its first section always appears under one stable placeholder id and
 * every result has at least two sections. The wrapped feed is subscribed lazily, once, when result
 * gets its first subscriber. Each emission is rewritten by normalizeSections and replayed, latest
 * only, to current and later subscribers. visit and leave map the placeholder id back to the real
 * first section before delegating, while retry, errors and feedback pass straight through.
 */
package search.feed2

import app.search.core.SearchExecutors
import com.teldevo.shared.common.model.feed.SearchFeedIndex
import com.teldevo.shared.common.search.SearchFeed
import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedFeedback
import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchFeedSectionStatus
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject
import java.util.UUID

internal class StickySearchFeed(private val searchFeed: SearchFeed) : SearchFeed {

    /**
     * Keeps only the latest normalized result, so a late subscriber receives it at once.
     */
    private val resultSubject = ReplaySubject.createWithSize<SearchFeedResult>(1)

    /**
     * Taken from the first section of the first non-empty emission and never reset; later
     * emissions are matched against this id.
     */
    private var firstSectionId: String? = null
    val placeholderSection = SearchFeedSection(
            sectionId = UUID.randomUUID().toString(),
            descriptor = SearchFeedDescriptor(),
            offers = emptyList(),
            status = SearchFeedSectionStatus.LOAD_NOT_STARTED)

    private var subscription: Disposable? = null

    private val paddingSectionId = UUID.randomUUID().toString()

    override val result: Observable<SearchFeedResult>
        get() {
            return resultSubject.doOnSubscribe { subscribeToSource() }
        }

    private fun subscribeToSource() {
        // Ensures the source is subscribed at most once. The subscription is recorded in
        // doOnSubscribe, before any item flows.
        if (subscription != null) return

        searchFeed.result
                .map { normalizeSections(it) }
                .doOnSubscribe {
                    subscription = it
                }
                .subscribe(resultSubject)
    }

    private fun normalizeSections(searchFeedResult: SearchFeedResult): SearchFeedResult {
        SearchExecutors.checkThread()
        // firstSectionId is read and written here without locking.
        val sections = searchFeedResult.sections.flatMap { section ->
            if (firstSectionId == null) {
                firstSectionId = section.sectionId
            }
            when {
                // The real first section is re-emitted under the placeholder id and keeps its own
                // status, offers and descriptor.
                section.sectionId == firstSectionId -> listOf(SearchFeedSection(
                        placeholderSection.sectionId,
                        section.status,
                        section.offers,
                        section.descriptor))
                else -> listOf(section)
            }
        }.toMutableList()

        // For example, if the source emits only the first section A, A already carries the
        // placeholder id, so the padding uses paddingSectionId. If the lone section is not the
        // first, the padding takes the placeholder id.
        if (sections.size == 1) {
            // If we only have one section (the real first section), append a placeholder.
            val paddingId = if (sections[0].sectionId == placeholderSection.sectionId) paddingSectionId else placeholderSection.sectionId
            // Once everything is loaded, the padding is an empty completed section; otherwise it
            // copies the placeholder's not-started state.
            val placeholderStatus = if (searchFeedResult.isAllLoaded) {
                val emptyDescriptor = SearchFeedDescriptor()
                SearchFeedSection(
                        paddingId,
                        SearchFeedSectionStatus.LOAD_COMPLETED,
                        emptyList(),
                        emptyDescriptor
                )
            } else {
                SearchFeedSection(
                        paddingId,
                        placeholderSection.status,
                        placeholderSection.offers,
                        placeholderSection.descriptor)
            }
            sections.add(placeholderStatus)
        }

        return SearchFeedResult(sections)
    }

    override fun leave(index: SearchFeedIndex) {
        // Before any emission, firstSectionId is null and the index passes through unchanged.
        if (firstSectionId != null && index.sectionId == placeholderSection.sectionId) {
            searchFeed.leave(SearchFeedIndex(firstSectionId!!, index.offerId))
        } else {
            searchFeed.leave(index)
        }
    }

    override fun retry() {
        searchFeed.retry()
    }

    override fun visit(index: SearchFeedIndex) {
        if (firstSectionId != null && index.sectionId == placeholderSection.sectionId) {
            searchFeed.visit(SearchFeedIndex(firstSectionId!!, index.offerId))
        } else {
            searchFeed.visit(index)
        }
    }

    override val errors: Observable<Throwable>
        get() = searchFeed.errors

    override val feedback: Observable<SearchFeedFeedback>
        get() = searchFeed.feedback
}
