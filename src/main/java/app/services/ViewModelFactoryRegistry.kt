/*
 * Builds saved-state view model factories that choose a creator by the requested class and pass it
 * only the SavedStateHandle. Fragment.savedViewModel gets a registry from its lambda and supplies
 * the fragment and its arguments.
 */
package app.services

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner

class ViewModelFactoryRegistry(
    private val assistedFactories: Map<Class<*>, @JvmSuppressWildcards SavedViewModelFactory>,
) : ViewModelBase() {
    fun createFactory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?
    ): AbstractSavedStateViewModelFactory =
        object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T = modelClass.run {
                // The map needs an entry for the exact class requested, or an
                // IllegalArgumentException is thrown.
                val creator = assistedFactories[modelClass]
                if (creator == null) {
                    throw IllegalArgumentException("Unknown model class $modelClass")
                }
                try {
                    creator.create(handle) as T
                } catch (e: Exception) {
                    // Creator exceptions come back wrapped in a RuntimeException with the original
                    // as its cause.
                    throw RuntimeException(e)
                }
            }
        }
}
