/*
 * Supplies an OrderViewModel on demand by acting as a function that the fragment can call. On each
 * invoke it reads the factory held by the given BaseFragment and picks how to get the view model
 * from the fragment's saved state: a ViewModelFactoryRegistry goes through savedViewModel, and a
 * MainViewModelFactoryRegistry goes through savedMainViewModelDelegate with a no-op initializer.
 */
package com.teldevo.ui.screens.order

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.mainviewmodel.savedMainViewModelDelegate
import app.savedstate.BaseFragment
import app.services.MainViewModelFactoryRegistry
import app.services.ViewModelFactory
import app.services.ViewModelFactoryRegistry
import app.services.savedViewModel

class OrderViewModelDelegate(
    private val baseFragment: BaseFragment,
    private val fragment: Fragment,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        // The cast throws ClassCastException when the fragment's factory is not a
        // ViewModelFactory.
        val viewModelFactory = baseFragment.viewModelFactory as ViewModelFactory
        return when (viewModelFactory) {
            is ViewModelFactoryRegistry -> {
                fragment.savedViewModel(OrderViewModel::class) { viewModelFactory }.value
            }
            is MainViewModelFactoryRegistry -> {
                fragment.savedMainViewModelDelegate(
                    OrderViewModel::class,
                    { viewModelFactory },
                    OrderViewModelInitializer,
                ).value
            }
        }
    }

    private object OrderViewModelInitializer : (ViewModel) -> Unit {
        // No extra setup is needed for the created view model.
        override fun invoke(viewModel: ViewModel) {}
    }
}
