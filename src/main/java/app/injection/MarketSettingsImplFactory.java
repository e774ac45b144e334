package app.injection;

import android.app.Application;

/**
 * Builds a new MarketSettingsImpl from four sources on every get(); nothing is cached.
 */
public final class MarketSettingsImplFactory implements Mf.c_2 {

    private final vg.a_2 applicationProvider;
    private final vg.a_2 sessionProvider;
    private final vg.a_2 modelProvider;
    private final vg.a_2 optionsProvider;

    public MarketSettingsImplFactory(vg.a_2 applicationProvider, vg.a_2 sessionProvider, vg.a_2 modelProvider, vg.a_2 optionsProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
        this.modelProvider = modelProvider;
        this.optionsProvider = optionsProvider;
    }

    public static MarketSettingsImplFactory create(vg.a_2 applicationProvider, vg.a_2 sessionProvider, vg.a_2 modelProvider, vg.a_2 optionsProvider) {
        return new MarketSettingsImplFactory(applicationProvider, sessionProvider, modelProvider, optionsProvider);
    }

    public static MarketSettingsImpl newInstance(Application application, EnvironmentProvider environmentProvider, LocalConfig localConfig, EnvironmentStorage environmentStorage) {
        return new MarketSettingsImpl(application, environmentProvider, localConfig, environmentStorage);
    }

    @Override
    public final MarketSettingsImpl get() {
        // Argument order matters: sessionProvider supplies the EnvironmentProvider, modelProvider
        // the LocalConfig and optionsProvider the EnvironmentStorage, whatever the field names
        // suggest. A wrong source fails with ClassCastException.
        return newInstance((Application) applicationProvider.get(),
                (EnvironmentProvider) sessionProvider.get(),
                (LocalConfig) modelProvider.get(),
                (EnvironmentStorage) optionsProvider.get());
    }
}
