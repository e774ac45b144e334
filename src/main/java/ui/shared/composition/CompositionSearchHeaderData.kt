package ui.shared.composition

/**
 * UI version of a search header's labels
 */
data class CompositionSearchHeaderData(
    val locationLabel: String,
    val dateLabel: String,
    val guestsLabel: String
) {

    companion object {
        /**
         * All three labels are empty strings; this is the result for a missing header.
         */
        fun empty() = CompositionSearchHeaderData("", "", "")
    }
}
