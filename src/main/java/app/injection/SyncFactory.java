/*
 * Produces the EnvironmentChangeHandler by delegating to HintedState.instance.offerRequest with
 * seven dependencies, which get() pulls one by one from its stored providers. The pairing is
 * positional: sessionProvider supplies the EnvironmentProvider, clockProvider the
 * AppCoroutineScope, gatewayProvider the EnvironmentStorage, storageProvider the
 * ContactFormInputItem, loggerProvider the CountryStorageUpdater, retryProvider the
 * CurrencyStorageUpdater and settingsProvider the SizingModifierDelegate. The result is checked
 * for null before it is returned.
 */
package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.coroutines.AppCoroutineScope;

public final class SyncFactory implements Factory<EnvironmentChangeHandler> {

    private final Provider sessionProvider;
    private final Provider clockProvider;
    private final Provider gatewayProvider;
    private final Provider storageProvider;
    private final Provider loggerProvider;
    private final Provider retryProvider;
    private final Provider settingsProvider;

    /**
     * These are seven raw Provider parameters of the same type. Swapping two still compiles and
     * fails only when get() casts the value.
     */
    public SyncFactory(Provider sessionProvider, Provider clockProvider, Provider gatewayProvider,
                       Provider storageProvider, Provider loggerProvider, Provider retryProvider,
                       Provider settingsProvider) {
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
        this.gatewayProvider = gatewayProvider;
        this.storageProvider = storageProvider;
        this.loggerProvider = loggerProvider;
        this.retryProvider = retryProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SyncFactory create(Provider sessionProvider, Provider clockProvider,
                                     Provider gatewayProvider, Provider storageProvider,
                                     Provider loggerProvider, Provider retryProvider,
                                     Provider settingsProvider) {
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
        // Dagger's checkNotNullFromProvides throws a NullPointerException if offerRequest returns
        // null, so this factory never hands out a null handler.
        return (EnvironmentChangeHandler) Preconditions.checkNotNullFromProvides(HintedState.instance.offerRequest(environmentProvider, coroutineScope, environmentStorage, contactFormInputItem, countryStorageUpdater, currencyStorageUpdater, sizingModifierDelegate));
    }

    @Override
    public final EnvironmentChangeHandler get() {
        // Every get() resolves all seven dependencies again and calls offerRequest anew. Whether
        // one handler is shared depends on how the caller wraps this factory.
        return newInstance((EnvironmentProvider) sessionProvider.get(),
                (AppCoroutineScope) clockProvider.get(),
                (EnvironmentStorage) gatewayProvider.get(),
                (ContactFormInputItem) storageProvider.get(),
                (CountryStorageUpdater) loggerProvider.get(),
                (CurrencyStorageUpdater) retryProvider.get(),
                (SizingModifierDelegate) settingsProvider.get());
    }
}
