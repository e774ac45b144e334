package mainhost

import app.mainviewmodel.MainViewModel

/**
 * The activity hosting the main screens; it owns the [MainViewModel] its fragments share.
 */
interface MainViewModelHolder {
    val mainViewModel: MainViewModel
}
