/*
 * Adapts a no-argument click callback into sending the help event.
 */
package app.lorrorix

internal class HelpClick(private val onEvent: (event: ScreenReview.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(ScreenReview.Event.HelpEvent)
    }
}
