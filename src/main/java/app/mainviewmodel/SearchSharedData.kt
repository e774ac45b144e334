/*
 * Reads search shared data for an id, treating the provider's elements as
 * SearchSharedDataInterface with no runtime check.
 */
package app.mainviewmodel

import app.interfaces.SharedDataProvider
import com.teldevo.shared.common.model.SharedDataId
import com.teldevo.shared.common.search.SearchSharedDataInterface

@Suppress("UNCHECKED_CAST")
fun MainViewModel.getSearchSharedData(key: SharedDataId): SearchSharedDataInterface {
    return (searchDataProvider as SharedDataProvider<SearchSharedDataInterface>)[key]
}
