/*
 * Search and wishlist lookup operations, each returning an RxJava Single that delivers one result
 * or an error. All of them return WishListActionResult except fetchByIds, which returns
 * WishListsResult for a list of ids.
 */
package app.search2;

import com.teldevo.data.models.WishListActionResult;
import com.teldevo.data.models.WishListsResult;
import com.teldevo.shared.common.search.SearchParams;

import io.reactivex.Single;

import java.util.List;

public interface SearchService2 {
    Single<WishListActionResult> fetchSuggestions(String path);
    
    Single<WishListActionResult> fetchFiltered(List<String> list, String typeFilter);

    Single<WishListActionResult> fetchById(String id);

    Single<WishListsResult> fetchByIds(List<String> ids);

    Single<WishListActionResult> search(SearchParams searchParams, List<String> list, String typeFilter);

    Single<WishListActionResult> fetchCategory(String url);

    Single<WishListActionResult> fetchOfferByToken(String id, String query);

    Single<WishListActionResult> fetchOffer(String id, String locale);
}
