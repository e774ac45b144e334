/*
 * onResult follows Kotlin's suspend calling shape, taking a FeatureKey and a Continuation;
 * getToken returns a string.
 */
package app.injection;

import kotlin.coroutines.Continuation;

public interface SessionCallback {
    Object onResult(FeatureKey key, Continuation continuation);

    String getToken();
}
