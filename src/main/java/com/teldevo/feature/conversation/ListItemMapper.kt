/*
 * Maps items[i] through mapper, and an index outside the list throws IndexOutOfBoundsException.
 */
package com.teldevo.feature.conversation

class ListItemMapper(
    private val items: List<Any?>,
    private val mapper: (Any?) -> Any?,
) : (Int) -> Any? {

    override operator fun invoke(i: Int): Any? = items[i].let(mapper)
}
