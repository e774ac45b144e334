package app.services

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Assisted factory of one view model class, registered in [ViewModelFactoryRegistry].
 */
interface SavedViewModelFactory {
    fun create(stateHandle: SavedStateHandle): ViewModel
}
