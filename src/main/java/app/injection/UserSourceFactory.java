/*
 * Wraps the UserSource from the stored provider in a new PowerUser on every get(). newInstance
 * does the same without a provider.
 */
package app.injection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserSourceFactory implements Factory<PowerUser> {

    private final Provider provider;

    public UserSourceFactory(Provider userSourceProvider) {
        provider = userSourceProvider;
    }

    public static UserSourceFactory create(Provider userSourceProvider) {
        return new UserSourceFactory(userSourceProvider);
    }

    public static PowerUser newInstance(UserSource userSource) {
        return new PowerUser(userSource);
    }

    @Override
    public final PowerUser get() {
        // This cast fails with a ClassCastException if the provider yields another type.
        return newInstance((UserSource) provider.get());
    }
}
