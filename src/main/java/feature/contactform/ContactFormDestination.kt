/*
 * Describes the navigation route that opens the contact form fragment, holding its route arguments
 * and intent factory, and can read those arguments back from a saved state handle.
 */
package feature.contactform

import androidx.lifecycle.SavedStateHandle
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import app.navigation3.FragmentHolderActivityIntentFactory
import routes.OpenContactFormRouteFactory
import kotlin.reflect.KClass

internal class ContactFormDestination(
    override val argument: OpenContactFormRouteFactory.Args,
    override val intentFactory: FragmentHolderActivityIntentFactory
) : ScreenRoute() {

    override val fragmentClass: KClass<ContactFormFragment> = ContactFormFragment::class

    companion object {
        /**
         * The result is nullable, so callers must handle a saved state that yields no arguments.
         */
        fun create(savedStateHandle: SavedStateHandle): OpenContactFormRouteFactory.Args? =
            retrieveFromSavedState(savedStateHandle)
    }
}
