package app.injection;

import app.comparison.ComparisonManager;
import app.dispatchers.IoCoroutineDispatcher;

/**
 * Creates a fresh PaymentSession on each get(); nothing is cached here.
 */
public final class PaymentSessionFactory implements Mf.c_2 {

    private final vg.a_2 ePersonProvider;
    private final vg.a_2 paymentProvider;
    private final vg.a_2 storageProvider;

    public PaymentSessionFactory(vg.a_2 ePersonProvider, vg.a_2 paymentProvider, vg.a_2 storageProvider) {
        this.ePersonProvider = ePersonProvider;
        this.paymentProvider = paymentProvider;
        this.storageProvider = storageProvider;
    }

    public static PaymentSessionFactory create(vg.a_2 ePersonProvider, vg.a_2 paymentProvider,
                                               vg.a_2 storageProvider) {
        return new PaymentSessionFactory(ePersonProvider, paymentProvider, storageProvider);
    }

    public static PaymentSession newInstance(EnvironmentProvider environmentProvider,
                                             ComparisonManager comparisonManager,
                                             IoCoroutineDispatcher ioCoroutineDispatcher) {
        return new PaymentSession(environmentProvider, comparisonManager, ioCoroutineDispatcher);
    }

    @Override
    public final PaymentSession get() {
        // The field names do not match what they supply; the casts decide it, in the order
        // environment provider, comparison manager, IO dispatcher. Reordering the constructor
        // arguments swaps dependencies.
        return newInstance((EnvironmentProvider) ePersonProvider.get(),
                (ComparisonManager) paymentProvider.get(),
                (IoCoroutineDispatcher) storageProvider.get());
    }
}
