/*
 * Holds SearchState values by key; snapshot passes the backing map to a DividerOrientation.
 */
package app.elements

class ElementMap {

    private val entries = mutableMapOf<String, SearchState>()

    fun snapshot(): DividerOrientation = DividerOrientation(entries)

    fun put(
        key: String,
        element: SearchState
    ): SearchState? = entries.put(key, element)
}
