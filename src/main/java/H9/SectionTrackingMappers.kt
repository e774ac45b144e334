package H9

import com.teldevo.shared.common.search.SearchFeedDescriptor
import com.teldevo.shared.common.search.SearchFeedSection
import com.teldevo.shared.common.search.SearchParams

/** A search's parameters as tracking parameters, under their own keys. */
object ParametersMapper {
    fun map(params: SearchParams): Map<String, Any?> = params.toMap()
}

/** A section's search as tracking parameters, under "search_" keys (as OfferEventBuilder.withSearchParams). */
object SectionParamsMapper {
    fun map(params: SearchParams): Map<String, Any?> = params.toMap().mapKeys { "search_${it.key}" }
}

/** What the server told about a section: its title and its count of offers. */
object DescriptorMapper {
    fun map(descriptor: SearchFeedDescriptor): Map<String, Any?> =
        mapOf("title" to descriptor.titleLabel, "total_count" to descriptor.totalOffersCount?.value)
}

/** A section itself: its id, how far it loaded and how many offers it holds. */
object SectionMapper {
    fun map(section: SearchFeedSection): Map<String, Any?> =
        mapOf("section_id" to section.sectionId, "status" to section.status.name.lowercase(), "offers" to section.offers.size)
}
