package v9

import app.remoteconfig.AppSettingsStorage

/** The app's own settings: the feature values set on this device. */
typealias AppSettings = AppSettingsStorage
