package app.injection

import buildversion.ComparisonManager
import dispatchers.IoCoroutineDispatcher

/**
 * What a payment in the checkout runs with: the current environment, the Android version of the
 * device and the dispatcher its requests run on.
 */
class PaymentSession(
    val environmentProvider: EnvironmentProvider,
    val buildVersion: ComparisonManager,
    val ioCoroutineDispatcher: IoCoroutineDispatcher,
)
