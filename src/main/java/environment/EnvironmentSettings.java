package environment;

import app.environment.MarketInfo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Locale;

/**
 * The market the app runs in (country, language, currency) and the server addresses that come with
 * it. Loaded from the settings of the app's server; {@link #observeUserStates()} tells when it is
 * loaded and {@link #observeUpdates()} what changed.
 */
public interface EnvironmentSettings {

    /** Language used when the market gives none. */
    Locale defaultLocale = Locale.US;

    String TERMS_PATH = "terms-and-conditions";
    String PRIVACY_POLICY_PATH = "privacy-policy";
    String HELP_CENTER_PATH = "help";
    String COLLECTOR_PATH = "collector";

    static Locale defaultLanguage() {
        return defaultLocale;
    }

    static Locale fallbackLanguage() {
        return defaultLocale;
    }

    /** Whether the user is in the EU, which decides how consent is asked. */
    boolean isEnabled();

    Locale getDefaultLocale();

    String getCountryCode();

    String getUserBaseUrl();

    String getBaseUrl();

    String getApiBaseUrl();

    String getAssetBaseUrl();

    String getSessionId();

    /** Tags of the user joined with "-", or null when there are none. */
    String getUserTags();

    String getCurrency();

    /** Language of the market as a locale key, e.g. "en_US". */
    String getLanguage();

    String getMarketCode();

    String getMarketId();

    String getUserName();

    String getUserPath();

    String getBrandName();

    Observable<EnvironmentEvent> observeUpdates();

    Observable<EnvironmentStatus> observeUserStates();

    /** Switches to the given market; emits these settings once saved. */
    Single<EnvironmentSettings> updateUserDetails(MarketInfo country);

    default boolean getIsFromEu() {
        return isEnabled();
    }

    default String getCountry() {
        return getCountryCode();
    }

    default String locale() {
        return getLanguage();
    }

    default String market() {
        return getMarketCode();
    }

    /** The market as a link names it (its {@code market} parameter): its country, e.g. "GB". */
    default String getCurrentMarket() {
        return getCountryCode();
    }

    default String getApiUrl() {
        return getApiBaseUrl();
    }

    default String getApiHost() {
        return getApiBaseUrl();
    }

    default String getJmBaseUrl() {
        return getBaseUrl();
    }

    /** The address of the user's bookings; a booking's page (and its link) is this and its id. */
    default String getBookingBaseUrl() {
        return getUserBaseUrl() + "bookings";
    }

    default String getTermsAndConditionsUrl() {
        return getBaseUrl() + TERMS_PATH;
    }

    default String getPrivacyPolicyUrl() {
        return getBaseUrl() + PRIVACY_POLICY_PATH;
    }

    default String helpCenterUrl() {
        return getBaseUrl() + HELP_CENTER_PATH;
    }

    /** Where tracking events are sent. */
    default String collectorUrl() {
        return getApiBaseUrl() + COLLECTOR_PATH;
    }

    default Single<EnvironmentSettings> saveMarket(MarketInfo market) {
        return updateUserDetails(market);
    }

    default Observable<EnvironmentStatus> statuses() {
        return observeUserStates();
    }

    default Observable<EnvironmentStatus> observeStatus() {
        return observeUserStates();
    }

    default Observable<EnvironmentEvent> events() {
        return observeUpdates();
    }

    default Observable<EnvironmentEvent> observeChanges() {
        return observeUpdates();
    }

    default Observable<EnvironmentEvent> observeEnvironmentChanges() {
        return observeUpdates();
    }

    enum EnvironmentEvent {
        COUNTRY_UPDATED,
        LANGUAGE_UPDATED,
        CURRENCY_UPDATED
    }

    enum EnvironmentStatus {
        LOADED
    }
}
