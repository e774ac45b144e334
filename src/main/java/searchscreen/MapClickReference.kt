/*
 * Click handler that asks the fragment to open the map from the current list position.
 */
package searchscreen

internal class MapClickReference(
    private val fragment: SearchFragment,
) : () -> Unit {
    override fun invoke() = fragment.onMapClicked()
}
