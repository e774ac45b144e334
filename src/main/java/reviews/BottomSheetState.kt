/*
 * Sealed set of bottom-sheet contents: provider info, tooltip text, or none.
 */
package reviews

sealed class BottomSheetState {
    data class ProviderInfo(val header: String, val name: String) : BottomSheetState()
    data class Tooltip(val text: String) : BottomSheetState()
    data object None : BottomSheetState()
}
