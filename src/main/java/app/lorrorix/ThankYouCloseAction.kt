/*
 * Wraps an action callback as a no-argument function that always sends Close.
 */
package app.lorrorix

internal class ThankYouCloseAction(
    private val onAction: (ScreenReview.Action) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(ScreenReview.Action.Close)
    }
}
