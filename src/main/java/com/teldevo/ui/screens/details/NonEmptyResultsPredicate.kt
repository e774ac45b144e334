/*
 * Filter for loadDetails that passes only search results having at least one section.
 */
package com.teldevo.ui.screens.details

import com.teldevo.shared.common.search.SearchFeedResult

internal object NonEmptyResultsPredicate : (SearchFeedResult) -> Boolean {
    override fun invoke(result: SearchFeedResult): Boolean {
        return result.sections.isNotEmpty()
    }
}
