package app.lifecycle;

import analytics.AnalyticsTracker;
import com.teldevo.data.user.WishList;
import environment.EnvironmentSettings;
import app.booking.orders.OrdersFeed;
import payment.PaymentMethodViewModel;
import app.performance.Performance;
import app.tracking.ProcessDeathChecker;

public final class SessionProviderFactory implements Mf.c_2 {
    private final vg.a_2 analyticsProvider;
    private final vg.a_2 apiProvider;
    private final vg.a_2 locationProvider;
    private final vg.a_2 preferencesProvider;
    private final vg.a_2 settingsProvider;
    private final vg.a_2 tokenProvider;
    private final vg.a_2 userProvider;

    public SessionProviderFactory(vg.a_2 apiProvider, vg.a_2 userProvider, vg.a_2 tokenProvider, vg.a_2 settingsProvider, vg.a_2 analyticsProvider, vg.a_2 locationProvider, vg.a_2 preferencesProvider) {
        this.apiProvider = apiProvider;
        this.userProvider = userProvider;
        this.tokenProvider = tokenProvider;
        this.settingsProvider = settingsProvider;
        this.analyticsProvider = analyticsProvider;
        this.locationProvider = locationProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The argument order must match the constructor's, since get() relies on each field's
     * position.
     */
    public static SessionProviderFactory create(vg.a_2 apiProvider, vg.a_2 userProvider, vg.a_2 tokenProvider, vg.a_2 settingsProvider, vg.a_2 analyticsProvider, vg.a_2 locationProvider, vg.a_2 preferencesProvider) {
        return new SessionProviderFactory(apiProvider, userProvider, tokenProvider, settingsProvider, analyticsProvider, locationProvider, preferencesProvider);
    }

    /**
     * Builds the observer directly from ready values, bypassing the providers.
     */
    public static AppLifecycleObserver createSession(EnvironmentSettings environmentSettings, WishList wishList, Performance performance, OrdersFeed ordersFeed, AnalyticsTracker analyticsTracker, ProcessDeathChecker processDeathChecker, PaymentMethodViewModel paymentMethodViewModel) {
        return new AppLifecycleObserver(environmentSettings, wishList, performance, ordersFeed, analyticsTracker, processDeathChecker, paymentMethodViewModel);
    }

    /**
     * Every call reads all seven providers and returns a new AppLifecycleObserver; nothing is
     * cached.
     */
    @Override
    public AppLifecycleObserver get() {
        // Providers map to arguments by position, not by field name: apiProvider must yield
        // EnvironmentSettings, userProvider WishList, tokenProvider Performance, and so on. A
        // provider of another type fails here with ClassCastException.
        return SessionProviderFactory.createSession((EnvironmentSettings)this.apiProvider.get(), (WishList)this.userProvider.get(), (Performance)this.tokenProvider.get(), (OrdersFeed)this.settingsProvider.get(), (AnalyticsTracker)this.analyticsProvider.get(), (ProcessDeathChecker)this.locationProvider.get(), (PaymentMethodViewModel)this.preferencesProvider.get());
    }
}
