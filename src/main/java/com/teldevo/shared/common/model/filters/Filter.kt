package com.teldevo.shared.common.model.filters

/**
 * A search filter; [getOutput] gives the request parameters it sets.
 */
interface Filter {
    fun getOutput(): List<FilterOutput>
}
