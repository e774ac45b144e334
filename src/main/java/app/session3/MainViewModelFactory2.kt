/*
 * Creates MainViewModel with its SavedStateHandle by building a saved-state subcomponent for each
 * request; the activity's intent extras serve as default saved-state values.
 */
package app.session3

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.teldevo.ui.screens.main.MainActivity
import app.di.component.SavedStateComponent
import app.mainviewmodel.MainViewModel

class MainViewModelFactory2(
    activity: MainActivity,
    private val mainViewModelSubcomponentFactory: SavedStateComponent.SavedStateComponentBuilder,
) : AbstractSavedStateViewModelFactory(activity, activity.intent.extras) {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle,
    ): T {
        // Any other class is rejected, so this factory serves exactly one view model type.
        if (modelClass != MainViewModel::class.java) {
            throw IllegalArgumentException("MainViewModelFactory can only be used to create MainViewModel")
        }

        val savedStateComponent = mainViewModelSubcomponentFactory.create(handle)
        // The subcomponent receives the handle first, and its viewModelFactory result is returned
        // as T through an unchecked cast.
        return savedStateComponent.viewModelFactory() as T
    }
}
