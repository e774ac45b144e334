/*
 * Each invoke builds a saved-state view model factory from the screen's registry, the activity and
 * its intent extras.
 */
package base.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory

internal class SavedStateViewModelFactoryProvider(
    private val screen: BaseScreenActivity,
    private val activity: ComponentActivity
) : Function0<AbstractSavedStateViewModelFactory> {

    override fun invoke() =
        screen.savedViewModelFactory.createFactory(activity, activity.intent.extras)
}
