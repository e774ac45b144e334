package app.search2;

import com.teldevo.shared.common.search.SearchParams;

import io.reactivex.Single;

import java.util.List;

/**
 * Search operations. Each returns an RxJava Single, which emits exactly one result or one error.
 */
public interface SearchService2 {
    Single fetchSuggestions(String path);
    
    Single fetchFiltered(List list, String typeFilter);

    Single fetchById(String id);

    Single fetchByIds(List ids);

    Single search(SearchParams searchParams, List list, String typeFilter);

    Single fetchCategory(String url);

    Single fetchOfferByToken(String id, String query);

    Single fetchOffer(String id, String locale);
}
