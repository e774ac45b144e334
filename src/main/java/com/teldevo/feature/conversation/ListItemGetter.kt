/*
 * Passes index i and items[i] to the selector, and an index outside the list throws.
 */
package com.teldevo.feature.conversation

class ListItemGetter(
    private val selector: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override operator fun invoke(i: Int): Any? = selector(i, items[i])
}
