/*
 * Carries the shared data provider that search lookups cast and read.
 */
package app.mainviewmodel

import androidx.lifecycle.ViewModel
import app.interfaces.SharedDataProvider

class MainViewModel(
    val searchDataProvider: SharedDataProvider<*>,
) : ViewModel()
