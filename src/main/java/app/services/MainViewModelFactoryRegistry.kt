/*
 * Builds saved-state view model factories that choose a creator by the requested class and pass it
 * the SavedStateHandle along with a shared MainViewModel. Fragment.savedViewModelWithMain hands
 * this registry a fragment and its arguments, and the lifecycle library calls create on the first
 * request for each view model.
 */
package app.services

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import app.mainviewmodel.MainViewModel

class MainViewModelFactoryRegistry(
    private val assistedFactories: Map<Class<*>, @JvmSuppressWildcards SavedViewModelWithMainFactory>,
) : ViewModelBase() {
    fun createFactory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?,
        mainViewModel: MainViewModel,
    ): AbstractSavedStateViewModelFactory =
        object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T = modelClass.run {
                // Lookup is by exact class, so a class with no entry of its own throws
                // IllegalArgumentException.
                val creator = assistedFactories[modelClass]
                if (creator == null) {
                    throw IllegalArgumentException("Unknown model class $modelClass")
                }
                try {
                    creator.create(handle, mainViewModel) as T
                } catch (e: Exception) {
                    // Any creator failure is rethrown as a RuntimeException with the original as
                    // its cause.
                    throw RuntimeException(e)
                }
            }
        }
}
