package settings

/** The filters screen's name for the environment's provider. */
typealias EnvironmentProvider = app.injection.EnvironmentProvider
