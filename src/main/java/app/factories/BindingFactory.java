package app.factories;

import app.activity.ActivityActionStore;
import startup.NotificationPermissionAction;

public final class BindingFactory implements Mf.c_2 {
    /**
     * Field names do not match their contents. dataSourceProvider holds ActivityActionStore and
     * repositoryProvider NotificationPermissionAction.
     */
    private final vg.a_2 dataSourceProvider;
    private final vg.a_2 repositoryProvider;

    public BindingFactory(vg.a_2 actionStoreProvider, vg.a_2 permissionActionProvider) {
        this.dataSourceProvider = actionStoreProvider;
        this.repositoryProvider = permissionActionProvider;
    }

    public static BindingFactory create(vg.a_2 actionStoreProvider, vg.a_2 permissionActionProvider) {
        return new BindingFactory(actionStoreProvider, permissionActionProvider);
    }

    /**
     * Resolves both providers on each call and returns a new ProviderImpl.
     */
    @Override
    public ProviderImpl get() {
        return provide((ActivityActionStore) dataSourceProvider.get(), (NotificationPermissionAction) repositoryProvider.get());
    }

    public static ProviderImpl provide(ActivityActionStore activityActionStore, NotificationPermissionAction notificationPermissionAction) {
        return new ProviderImpl(activityActionStore, notificationPermissionAction);
    }
}
