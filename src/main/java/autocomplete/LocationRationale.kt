/*
 * Pairs explanatory text with the label for its action button.
 */
package autocomplete

data class LocationRationale(
    val label: String,
    val buttonLabel: String,
)
