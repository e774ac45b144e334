/*
 * Turns MainViewModelAccessDelegate into Lazy properties for fragments. If Kotlin's lazy
 * initializer throws, the next read tries again, so early reads fail without caching the error.
 * savedMainViewModelDelegate builds its own view model inside the delivery callback.
 */
package app.mainviewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import app.services.MainViewModelFactoryRegistry
import app.services.savedViewModelWithMain
import kotlin.reflect.KClass

fun Fragment.mainViewModelDelegate(callback: ((MainViewModel) -> Unit)? = null): Lazy<MainViewModel> {
    val delegate = MainViewModelAccessDelegate(this, callback)
    return lazy { delegate.mainViewModel }
}

fun <T : ViewModel> Fragment.savedMainViewModelDelegate(
    kotlinClass: KClass<T>,
    savedViewModelWithMainFactoryPromise: () -> MainViewModelFactoryRegistry,
    afterActivityCreated: (T) -> Unit = {},
): Lazy<T> {
    var viewModel: T? = null

    // afterActivityCreated runs on the new view model before it is stored in viewModel, which the
    // lazy below reads.
    mainViewModelDelegate { mainViewModel ->
        viewModel = savedViewModelWithMain(kotlinClass, savedViewModelWithMainFactoryPromise(), mainViewModel).value.also(
            afterActivityCreated
        )
    }

    return lazy {
        viewModel ?: error("MainViewModel can only be accessed after MainActivity.onCreate has completed")
    }
}
