package searchfilters

import app.mainviewmodel.MainViewModel
import app.mainviewmodel.getSearchSharedData
import com.teldevo.shared.common.model.SharedDataId
import com.teldevo.shared.common.search.SearchSharedDataInterface

/**
 * Key of the search shown in the search tab.
 */
val SEARCH_TAB_SEARCH = SharedDataId("search_tab")

/**
 * The state of the search shown in the search tab.
 */
fun searchState(mainViewModel: MainViewModel): SearchSharedDataInterface =
    mainViewModel.getSearchSharedData(SEARCH_TAB_SEARCH)
