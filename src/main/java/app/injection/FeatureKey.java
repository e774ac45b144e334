/*
 * Anything that can identify itself by a string key, such as the FeatureFlag constants.
 */
package app.injection;

public interface FeatureKey {
    String getKey();
}
