package app.injection

import app.coroutines.AppCoroutineScope

/**
 * The user's session in the current environment: who is signed in ([userSession]) where
 * ([environmentProvider]), with app-long work running in [coroutineScope].
 */
class SessionStore(
    val environmentProvider: EnvironmentProvider,
    val userSession: UserSession,
    val coroutineScope: AppCoroutineScope,
)
