/*
 * Creates a new ContactFormInputItem around whatever AbTestStorage the stored provider returns, on
 * every get(). Nothing is cached here, so whether the storage is shared depends on how that
 * provider is scoped.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContactFormInputItemFactory implements Factory<ContactFormInputItem> {

    private final Provider provider;

    public ContactFormInputItemFactory(Provider storageProvider) {
        provider = storageProvider;
    }

    public static ContactFormInputItemFactory create(Provider storageProvider) {
        return new ContactFormInputItemFactory(storageProvider);
    }

    /**
     * Entry point for callers that already hold the storage and need no provider.
     */
    public static ContactFormInputItem newInstance(AbTestStorage abTestStorage) {
        return new ContactFormInputItem(abTestStorage);
    }

    @Override
    public final ContactFormInputItem get() {
        return newInstance((AbTestStorage) provider.get());
    }
}
