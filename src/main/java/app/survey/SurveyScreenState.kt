/*
 * Immutable survey screen state: the reason items, each with an optional text input, and the Next
 * flag.
 */
package app.survey

internal data class SurveyScreenState(
    val items: List<Item>,
    val isNextEnabled: Boolean
) {

    data class Item(
        val id: String,
        val title: String,
        val input: Input?,
        val isSelected: Boolean
    )

    data class Input(
        val title: String,
        val value: String
    )
}
