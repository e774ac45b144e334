package app.injection;

/**
 * Produces a new ContactFormInputItem backed by AbTestStorage on every get(); the storage is
 * whatever the source returns.
 */
public final class ContactFormInputItemFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public ContactFormInputItemFactory(vg.a_2 storageProvider) {
        provider = storageProvider;
    }

    public static ContactFormInputItemFactory create(vg.a_2 storageProvider) {
        return new ContactFormInputItemFactory(storageProvider);
    }

    public static ContactFormInputItem newInstance(AbTestStorage abTestStorage) {
        return new ContactFormInputItem(abTestStorage);
    }

    @Override
    public final ContactFormInputItem get() {
        return newInstance((AbTestStorage) provider.get());
    }
}
