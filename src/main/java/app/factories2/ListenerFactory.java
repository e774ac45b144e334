/*
 * Dagger provider glue for PaymentMethodViewModel: create wraps two raw providers, and get feeds
 * one value from each into newInstance, which calls the view model constructor directly.
 */
package app.factories2;

import dagger.internal.Factory;

import javax.inject.Provider;

import routes.OpenCustomTabRouteFactory;

/**
 * Creates a new PaymentMethodViewModel per get. firstProvider must yield
 * OpenCustomTabRouteFactory and secondProvider ErrorSources, in constructor order, or a cast
 * fails.
 */
public final class ListenerFactory implements Factory<PaymentMethodViewModel> {
    private final Provider firstProvider;
    private final Provider secondProvider;

    public ListenerFactory(Provider firstProvider, Provider secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static ListenerFactory create(Provider firstProvider, Provider secondProvider) {
        return new ListenerFactory(firstProvider, secondProvider);
    }

    /**
     * Callers that already hold a route factory and an ErrorSources can build the view model here
     * without providers; the parameter named paymentMethodErrorReporter is an ErrorSources.
     */
    public static PaymentMethodViewModel newInstance(OpenCustomTabRouteFactory openCustomTabRouteFactory, ErrorSources paymentMethodErrorReporter) {
        return new PaymentMethodViewModel(openCustomTabRouteFactory, paymentMethodErrorReporter);
    }

    @Override
    public PaymentMethodViewModel get() {
        return newInstance((OpenCustomTabRouteFactory) this.firstProvider.get(), (ErrorSources) this.secondProvider.get());
    }
}
