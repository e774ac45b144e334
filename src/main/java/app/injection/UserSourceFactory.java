package app.injection;

/**
 * Produces a new PowerUser wrapping the UserSource on each get(); the factory itself keeps no
 * instance.
 */
public final class UserSourceFactory implements Mf.c_2 {

    private final vg.a_2 provider;

    public UserSourceFactory(vg.a_2 userSourceProvider) {
        provider = userSourceProvider;
    }

    public static UserSourceFactory create(vg.a_2 userSourceProvider) {
        return new UserSourceFactory(userSourceProvider);
    }

    public static PowerUser newInstance(UserSource userSource) {
        return new PowerUser(userSource);
    }

    @Override
    public final PowerUser get() {
        return newInstance((UserSource) provider.get());
    }
}
