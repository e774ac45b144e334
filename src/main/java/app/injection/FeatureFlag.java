/*
 * Feature flags, each bound to a fixed key string that getKey() returns to meet the FeatureKey
 * contract.
 */
package app.injection;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeatureFlag implements FeatureKey {
    MAP_PIN_NEW_FILTER_ENABLED("e3782"),
    SERP_AUTO_HIDE_NAVIGATION("e3795"),
    SDK_SEARCH("e3985"),
    NO_CONSENT_SCREEN("e3894"),
    CHECKOUT_PAYMENT_CUSTOM_TABS("e3892");

    private static final EnumEntries<FeatureFlag> ENTRIES = EnumEntriesKt.enumEntries(values());

    /**
     * Set once per constant by the constructor. The five keys are all distinct.
     */
    private final String key;


    FeatureFlag(String str) {
        this.key = str;
    }

    @Override
    public final String getKey() {
        return this.key;
    }
}
