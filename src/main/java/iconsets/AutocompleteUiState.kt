package iconsets

/** The group of gradient illustrations. */
object AutocompleteUiState
