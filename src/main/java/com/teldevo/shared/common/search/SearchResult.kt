package com.teldevo.shared.common.search

/** The server's answer to a search, as the search feed reads it. */
typealias SearchResult = com.teldevo.shared.common.model.SearchResult
