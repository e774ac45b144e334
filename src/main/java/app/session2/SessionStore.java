package app.session2;

import kotlinx.coroutines.flow.Flow;

import network.BaseUrl;

import kotlin.coroutines.Continuation;

/**
 * Session storage. Methods taking a Continuation are Kotlin suspend functions whose results arrive
 * through it.
 */
public interface SessionStore {
    Object loadSession(Continuation continuation);
    
    RewardList getHelper();
    
    Object insert(SessionData sessionData, Continuation continuation);

    Object updateItem(String id, String value, Continuation continuation);

    Object clearAll(Continuation continuation);

    Object deleteById(String id, Continuation continuation);

    Object fetchAll(Continuation continuation);

    Object saveSearch(BaseUrl baseUrl, Continuation continuation);

    Flow observeState();
}
