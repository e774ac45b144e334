/*
 * Handler that takes an intent string, a SearchState and a Kotlin Continuation, and returns its
 * result as an Object.
 */
package app.requests;

import app.response.SearchState;

import kotlin.coroutines.Continuation;

public interface RequestHandler {
    Object handle(String intent, SearchState state, Continuation $completion);
}
