/*
 * Creates a PaymentSession on each get() from an EnvironmentProvider, a ComparisonManager and an
 * IoCoroutineDispatcher. These are read in that order from ePersonProvider, paymentProvider and
 * storageProvider, whatever the field names suggest. newInstance lets a caller supply the three
 * objects directly.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

import buildversion.ComparisonManager;
import dispatchers.IoCoroutineDispatcher;

public final class PaymentSessionFactory implements Factory<PaymentSession> {

    private final Provider ePersonProvider;
    private final Provider paymentProvider;
    private final Provider storageProvider;

    /**
     * All three parameters share the raw Provider type, so the compiler cannot catch swapped
     * arguments; a mismatch surfaces as a ClassCastException in get().
     */
    public PaymentSessionFactory(Provider ePersonProvider, Provider paymentProvider, Provider storageProvider) {
        this.ePersonProvider = ePersonProvider;
        this.paymentProvider = paymentProvider;
        this.storageProvider = storageProvider;
    }

    public static PaymentSessionFactory create(Provider ePersonProvider, Provider paymentProvider,
                                               Provider storageProvider) {
        return new PaymentSessionFactory(ePersonProvider, paymentProvider, storageProvider);
    }

    public static PaymentSession newInstance(EnvironmentProvider environmentProvider,
                                             ComparisonManager comparisonManager,
                                             IoCoroutineDispatcher ioCoroutineDispatcher) {
        return new PaymentSession(environmentProvider, comparisonManager, ioCoroutineDispatcher);
    }

    @Override
    public final PaymentSession get() {
        return newInstance((EnvironmentProvider) ePersonProvider.get(),
                (ComparisonManager) paymentProvider.get(),
                (IoCoroutineDispatcher) storageProvider.get());
    }
}
