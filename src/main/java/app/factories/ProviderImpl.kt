package app.factories

import app.activity.ActivityActionStore
import startup.NotificationPermissionAction

/**
 * Holds the activity action store and the notification-permission action posted to it. Built by
 * [BindingFactory].
 */
class ProviderImpl(
    private val activityActionStore: ActivityActionStore,
    private val notificationPermissionAction: NotificationPermissionAction,
)
