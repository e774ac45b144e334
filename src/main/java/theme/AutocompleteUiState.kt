package theme

/**
 * The appearance the app is shown in right now, with the system setting resolved.
 */
enum class AutocompleteUiState {
    LIGHT,
    DARK,
}
