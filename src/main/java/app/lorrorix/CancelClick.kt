/*
 * Adapts a no-argument click callback into sending the cancel event.
 */
package app.lorrorix

internal class CancelClick(
    private val onEvent: (ScreenReview.Event) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(ScreenReview.Event.CancelEvent)
    }
}
