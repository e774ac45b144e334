/*
 * An immutable snapshot of one search result with value equality over all nine fields. equals and
 * hashCode cover the same fields in the same order, so results that compare equal also hash alike.
 * hashCode treats a null field as 0. toString labels three fields by the names used in
 * LoaderResult rather than the property names.
 */
package app.search.live

import com.teldevo.shared.common.model.AnalyticsData
import com.teldevo.shared.common.model.LoaderOffer
import com.teldevo.shared.common.model.Story
import com.teldevo.shared.common.model.Summary
import com.teldevo.shared.common.model.filters.Filters
import com.teldevo.shared.common.model.filters.InlineFilters
import com.teldevo.shared.common.search.LegalInfo
import feeditems.LocationItem

class SearchLoaderResult(
    val offers: List<LoaderOffer>,
    val filters: Filters?,
    val inlineFilters: InlineFilters?,
    val popularDestinations: List<LocationItem.Data>?,
    val summary: Summary?,
    val story: Story?,
    val legalInfo: LegalInfo?,
    val trackerContext: AnalyticsData?,
    val completed: Boolean
) {

    /**
     * Checks identity, then type, then each field in declaration order, returning false at the
     * first mismatch. offers is compared element by element through List equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchLoaderResult) return false

        if (offers != other.offers) return false
        if (filters != other.filters) return false
        if (inlineFilters != other.inlineFilters) return false
        if (popularDestinations != other.popularDestinations) return false
        if (summary != other.summary) return false
        if (story != other.story) return false
        if (legalInfo != other.legalInfo) return false
        if (trackerContext != other.trackerContext) return false
        if (completed != other.completed) return false

        return true
    }

    override fun hashCode(): Int {
        // Each step computes result = 31 * result + field hash, with 0 for null; Int overflow
        // simply wraps.
        var result = offers.hashCode()
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (inlineFilters?.hashCode() ?: 0)
        result = 31 * result + (popularDestinations?.hashCode() ?: 0)
        result = 31 * result + (summary?.hashCode() ?: 0)
        result = 31 * result + (story?.hashCode() ?: 0)
        result = 31 * result + (legalInfo?.hashCode() ?: 0)
        result = 31 * result + (trackerContext?.hashCode() ?: 0)
        result = 31 * result + completed.hashCode()
        return result
    }

    override fun toString(): String {
        // The labels filterDetails, inlineFilterDetails and isCompleted differ from the property
        // names.
        return "SearchLoaderResult(offers=$offers, filterDetails=$filters, inlineFilterDetails=$inlineFilters, popularDestinations=$popularDestinations, summary=$summary, story=$story, legalInfo=$legalInfo, trackerContext=$trackerContext, isCompleted=$completed)"
    }
}
