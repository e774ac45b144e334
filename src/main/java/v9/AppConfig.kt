package v9

import app.build.AppBuildInfo

/** The app's configuration: the build it runs as. */
typealias AppConfig = AppBuildInfo
