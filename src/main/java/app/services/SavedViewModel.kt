package app.services

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import kotlin.reflect.KClass

/**
 * Lazily creates a [ViewModel] that is kept in this [Fragment]'s view model store. The factory is
 * built by the registry that the [savedViewModelFactoryPromise] lambda returns, with the fragment's
 * arguments as default state.
 */
fun <VM : ViewModel> Fragment.savedViewModel(
    kotlinClass: KClass<VM>,
    savedViewModelFactoryPromise: () -> ViewModelFactoryRegistry,
): Lazy<VM> = ViewModelLazy(
    kotlinClass,
    { viewModelStore },
    { savedViewModelFactoryPromise().createFactory(this, arguments) }
)
