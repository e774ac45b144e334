/*
 * Combines two injected dependencies into a new DateTimeFormatProvider on each get(). hostProvider
 * must yield a LocaleResolver and clientProvider an EnvironmentSettings, in that argument order.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import environment.EnvironmentSettings;

public final class DateTimeFormatProviderFactory implements Factory<DateTimeFormatProvider> {

    private final Provider hostProvider;
    private final Provider clientProvider;


    public DateTimeFormatProviderFactory(Provider hostProvider, Provider clientProvider) {
        this.hostProvider = hostProvider;
        this.clientProvider = clientProvider;
    }

    public static DateTimeFormatProviderFactory create(Provider hostProvider, Provider clientProvider) {
        return new DateTimeFormatProviderFactory(hostProvider, clientProvider);
    }

    public static DateTimeFormatProvider newInstance(LocaleResolver localeResolver, EnvironmentSettings environmentSettings) {
        return new DateTimeFormatProvider(localeResolver, environmentSettings);
    }

    @Override
    public DateTimeFormatProvider get() {
        // Both providers are queried on every call, so each new DateTimeFormatProvider reflects
        // however those bindings are scoped. A wrongly typed binding fails at its cast.
        return newInstance((LocaleResolver) this.hostProvider.get(),
                (EnvironmentSettings) this.clientProvider.get());
    }
}
