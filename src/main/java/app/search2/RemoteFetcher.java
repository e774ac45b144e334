/*
 * Kotlin suspend-style fetch of a string value, with the result returned as Object.
 */
package app.search2;

import kotlin.coroutines.Continuation;

public interface RemoteFetcher {
    Object fetch(String value, Continuation continuation);
}
