package app.factories2

import app.environment.ClickIdGenerator
import environment.EnvironmentSettings

/**
 * Error reporting context of the payment-method screen: the environment's settings and the click
 * id generator its reports are tagged from. Built by [ControllerFactory].
 */
class ErrorSources(
    val environmentSettings: EnvironmentSettings,
    val clickIdGenerator: ClickIdGenerator,
)
