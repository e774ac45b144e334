package app.services

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.mainviewmodel.MainViewModel

/**
 * Assisted factory of a view model that also needs the activity's [MainViewModel], registered in
 * [MainViewModelFactoryRegistry].
 */
interface SavedViewModelWithMainFactory {
    fun create(stateHandle: SavedStateHandle, mainViewModel: MainViewModel): ViewModel
}
