/*
 * Supplies a new SizingModifierDelegate on each get(), built from the EnvironmentStorage that the
 * stored provider returns. The factory's name does not match the type it produces.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderFactory implements Factory<SizingModifierDelegate> {

    private final Provider provider;

    public ReaderFactory(Provider storageProvider) {
        provider = storageProvider;
    }

    public static ReaderFactory create(Provider storageProvider) {
        return new ReaderFactory(storageProvider);
    }

    public static SizingModifierDelegate newInstance(EnvironmentStorage environmentStorage) {
        return new SizingModifierDelegate(environmentStorage);
    }

    @Override
    public final SizingModifierDelegate get() {
        return newInstance((EnvironmentStorage) provider.get());
    }
}
