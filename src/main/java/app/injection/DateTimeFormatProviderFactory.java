package app.injection;

import environment.EnvironmentSettings;

/**
 * Creates a fresh DateTimeFormatProvider on each get().
 */
public final class DateTimeFormatProviderFactory implements Mf.c_2 {

    private final vg.a_2 hostProvider;
    private final vg.a_2 clientProvider;


    public DateTimeFormatProviderFactory(vg.a_2 hostProvider, vg.a_2 clientProvider) {
        this.hostProvider = hostProvider;
        this.clientProvider = clientProvider;
    }

    public static DateTimeFormatProviderFactory create(vg.a_2 hostProvider, vg.a_2 clientProvider) {
        return new DateTimeFormatProviderFactory(hostProvider, clientProvider);
    }

    public static DateTimeFormatProvider newInstance(LocaleResolver localeResolver, EnvironmentSettings environmentSettings) {
        return new DateTimeFormatProvider(localeResolver, environmentSettings);
    }

    @Override
    public DateTimeFormatProvider get() {
        // hostProvider must supply a LocaleResolver and clientProvider the EnvironmentSettings;
        // the field names do not say so, and a mismatch fails with ClassCastException.
        return newInstance((LocaleResolver) this.hostProvider.get(),
                (EnvironmentSettings) this.clientProvider.get());
    }
}
