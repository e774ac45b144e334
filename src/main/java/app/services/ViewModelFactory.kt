package app.services

/**
 * The view model factory a screen is given: either a [ViewModelFactoryRegistry] or a
 * [MainViewModelFactoryRegistry].
 */
typealias ViewModelFactory = ViewModelBase
