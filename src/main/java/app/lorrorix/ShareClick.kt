/*
 * Adapts a no-argument click callback into sending the share event.
 */
package app.lorrorix

internal class ShareClick(private val onEvent: (event: ScreenReview.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(ScreenReview.Event.ShareEvent)
    }
}
