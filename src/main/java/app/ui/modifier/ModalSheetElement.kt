/*
 * Closed set of kinds: a drag handle, or a close button with an optional click handler.
 */
package app.ui.modifier

sealed class ModalSheetElement {
    data object DragHandle : ModalSheetElement()
    data class CloseButton(
        val onClick: (() -> Unit)? = null
    ) : ModalSheetElement()
}
