/*
 * Adapts a one-argument selector to an (index, item) signature and ignores the index.
 */
package com.teldevo.feature.conversation

class IndexedItemSelector(
    private val selector: (Any?) -> Any?,
) : (Int, Any?) -> Any? {

    override fun invoke(index: Int, item: Any?): Any? = selector(item)
}
