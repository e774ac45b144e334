/*
 * Dagger factory that builds a ProviderImpl from an ActivityActionStore and a
 * NotificationPermissionAction. get pulls one value from each stored provider on every call and
 * makes a new ProviderImpl, so nothing is cached here. provide does the same from values the
 * caller already holds.
 */
package app.factories;

import app.activity.ActivityActionStore;
import startup.NotificationPermissionAction;

public final class BindingFactory implements dagger.internal.Factory {
    private final javax.inject.Provider dataSourceProvider;
    private final javax.inject.Provider repositoryProvider;

    public BindingFactory(javax.inject.Provider actionStoreProvider, javax.inject.Provider permissionActionProvider) {
        // dataSourceProvider holds the action-store provider and repositoryProvider holds the
        // permission-action provider.
        this.dataSourceProvider = actionStoreProvider;
        this.repositoryProvider = permissionActionProvider;
    }

    public static BindingFactory create(javax.inject.Provider actionStoreProvider, javax.inject.Provider permissionActionProvider) {
        return new BindingFactory(actionStoreProvider, permissionActionProvider);
    }

    @Override
    public ProviderImpl get() {
        return provide((ActivityActionStore) dataSourceProvider.get(), (NotificationPermissionAction) repositoryProvider.get());
    }

    public static ProviderImpl provide(ActivityActionStore activityActionStore, NotificationPermissionAction notificationPermissionAction) {
        return new ProviderImpl(activityActionStore, notificationPermissionAction);
    }
}
