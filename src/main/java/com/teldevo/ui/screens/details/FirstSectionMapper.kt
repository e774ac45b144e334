/*
 * Picks a search result's first section; loadDetails applies it only after
 * NonEmptyResultsPredicate, because an empty section list would throw here.
 */
package com.teldevo.ui.screens.details

import com.teldevo.shared.common.search.SearchFeedResult
import com.teldevo.shared.common.search.SearchFeedSection

internal object FirstSectionMapper : (SearchFeedResult) -> SearchFeedSection {
    override fun invoke(result: SearchFeedResult): SearchFeedSection {
        return result.sections[0]
    }
}
