/*
 * Adapts a no-argument click callback into sending the support-click event.
 */
package app.lorrorix

internal class CustomerSupportClick(private val onEvent: (event: ScreenReview.Event) -> Unit) :
    () -> Unit {
    override fun invoke() {
        onEvent(ScreenReview.Event.SupportClickEvent)
    }
}
