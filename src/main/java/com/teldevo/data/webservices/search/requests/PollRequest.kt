package com.teldevo.data.webservices.search.requests

/**
 * Body of a live search poll: the search's [params] (without attributes and types, which travel in
 * their own fields) and the tokens of the live search.
 */
data class PollRequest(
    val language: String,
    val params: Map<String, String>,
    val rejectedTokens: List<String>,
    val attributes: List<String>,
    val types: List<String>,
)
