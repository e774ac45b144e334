package app.services

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import app.mainviewmodel.MainViewModel
import kotlin.reflect.KClass

/**
 * Lazily creates a [ViewModel] that is kept in this [Fragment]'s view model store. The factory is
 * built by [savedViewModelWithMainFactory] with the fragment's arguments as default state and the
 * given [mainViewModel].
 */
fun <VM : ViewModel> Fragment.savedViewModelWithMain(
    kotlinClass: KClass<VM>,
    savedViewModelWithMainFactory: MainViewModelFactoryRegistry,
    mainViewModel: MainViewModel
): Lazy<VM> = ViewModelLazy(
    kotlinClass,
    { viewModelStore },
    { savedViewModelWithMainFactory.createFactory(this, arguments, mainViewModel) }
)
