package app.search2;

import api.MainApi;
import com.teldevo.data.models.WishListActionResult;
import com.teldevo.data.models.WishListsResult;
import com.teldevo.shared.common.search.SearchParams;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The wish list calls of the main API, in the form the wish list repository calls them.
 */
public class SearchServiceImpl implements SearchService2 {
    private final MainApi mainApi;

    public SearchServiceImpl(MainApi mainApi) {
        this.mainApi = mainApi;
    }

    /** Deletes the wish list {@code path}. */
    @Override public Single<WishListActionResult> fetchSuggestions(String path) {
        return mainApi.deleteWishList(path);
    }

    /** Removes the offer {@code typeFilter} from each wish list of {@code list}. */
    @Override public Single<WishListActionResult> fetchFiltered(List<String> list, String typeFilter) {
        return mainApi.removeOffer(typeFilter, list);
    }

    /** Creates a wish list titled {@code id}. */
    @Override public Single<WishListActionResult> fetchById(String id) {
        return mainApi.createWishList(id);
    }

    /** Loads the wish lists with {@code ids}. */
    @Override public Single<WishListsResult> fetchByIds(List<String> ids) {
        return mainApi.getWishLists(ids);
    }

    /** Saves the offer {@code typeFilter}, found with {@code searchParams}, to each list of {@code list}. */
    @Override public Single<WishListActionResult> search(SearchParams searchParams, List<String> list, String typeFilter) {
        Map<String, String> params = searchParams == null ? Collections.<String, String>emptyMap() : searchParams.toExportMap();
        return mainApi.addOffer(typeFilter, list, params);
    }

    /** Stops following the shared wish list {@code url}. */
    @Override public Single<WishListActionResult> fetchCategory(String url) {
        return mainApi.forgetWishList(url);
    }

    /** Removes the offer {@code query} from the wish list {@code id}. */
    @Override public Single<WishListActionResult> fetchOfferByToken(String id, String query) {
        return mainApi.removeOfferFromWishList(id, query);
    }

    /** Renames the wish list {@code id} to {@code locale}. */
    @Override public Single<WishListActionResult> fetchOffer(String id, String locale) {
        return mainApi.renameWishList(id, locale);
    }
}
