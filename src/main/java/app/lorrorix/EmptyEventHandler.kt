/*
 * An event handler that ignores every event it receives.
 */
package app.lorrorix

internal object EmptyEventHandler : (ScreenReview.Event) -> Unit {
    override fun invoke(event: ScreenReview.Event) {
    }

}
