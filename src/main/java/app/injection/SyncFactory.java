package app.injection;

import app.coroutines.AppCoroutineScope;

/**
 * Supplies an EnvironmentChangeHandler through HintedState.instance.offerRequest rather than a
 * constructor, and asks again on every get().
 */
public final class SyncFactory implements Mf.c_2 {

    private final vg.a_2 sessionProvider;
    private final vg.a_2 clockProvider;
    private final vg.a_2 gatewayProvider;
    private final vg.a_2 storageProvider;
    private final vg.a_2 loggerProvider;
    private final vg.a_2 retryProvider;
    private final vg.a_2 settingsProvider;

    /**
     * The field names do not match their types; only argument position matters. Keep the same
     * order as in create and newInstance.
     */
    public SyncFactory(vg.a_2 sessionProvider, vg.a_2 clockProvider, vg.a_2 gatewayProvider,
                       vg.a_2 storageProvider, vg.a_2 loggerProvider, vg.a_2 retryProvider,
                       vg.a_2 settingsProvider) {
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
        this.gatewayProvider = gatewayProvider;
        this.storageProvider = storageProvider;
        this.loggerProvider = loggerProvider;
        this.retryProvider = retryProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SyncFactory create(vg.a_2 sessionProvider, vg.a_2 clockProvider,
                                     vg.a_2 gatewayProvider, vg.a_2 storageProvider,
                                     vg.a_2 loggerProvider, vg.a_2 retryProvider,
                                     vg.a_2 settingsProvider) {
        return new SyncFactory(sessionProvider, clockProvider, gatewayProvider, storageProvider, loggerProvider,
                retryProvider, settingsProvider);
    }

    public static EnvironmentChangeHandler newInstance(EnvironmentProvider environmentProvider,
                                                       AppCoroutineScope coroutineScope,
                                                       EnvironmentStorage environmentStorage,
                                                       ContactFormInputItem contactFormInputItem,
                                                       CountryStorageUpdater countryStorageUpdater,
                                                       CurrencyStorageUpdater currencyStorageUpdater,
                                                       SizingModifierDelegate sizingModifierDelegate) {
        return (EnvironmentChangeHandler) Mf.e.e(HintedState.instance.offerRequest(environmentProvider, coroutineScope, environmentStorage, contactFormInputItem, countryStorageUpdater, currencyStorageUpdater, sizingModifierDelegate));
    }

    @Override
    public final EnvironmentChangeHandler get() {
        // Position decides the dependency: clockProvider yields the coroutine scope,
        // gatewayProvider the storage, storageProvider the contact form item, loggerProvider the
        // country updater, retryProvider the currency updater and settingsProvider the sizing
        // delegate. A wrong order fails here with ClassCastException.
        return newInstance((EnvironmentProvider) sessionProvider.get(),
                (AppCoroutineScope) clockProvider.get(),
                (EnvironmentStorage) gatewayProvider.get(),
                (ContactFormInputItem) storageProvider.get(),
                (CountryStorageUpdater) loggerProvider.get(),
                (CurrencyStorageUpdater) retryProvider.get(),
                (SizingModifierDelegate) settingsProvider.get());
    }
}
