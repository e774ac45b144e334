/*
 * Tells the build kind by comparing the given buildType with the three constants; a value matching
 * none of them makes every check false. The version name and code are fixed constants.
 */
package app.build

/**
 * The kind of build the app is ([DEBUG], [INTERNAL] or [PRODUCTION]) and its version.
 */
class AppBuildInfo(private val buildType: String) {

    fun isDebugBuild(): Boolean = buildType == DEBUG

    fun isInternalBuild(): Boolean = buildType == INTERNAL

    fun isProductionBuild(): Boolean = buildType == PRODUCTION

    /**
     * Gives the same answer as isDebugBuild; isInternal likewise repeats isInternalBuild.
     */
    fun isDebug(): Boolean = isDebugBuild()

    fun isInternal(): Boolean = isInternalBuild()

    companion object {
        const val DEBUG = "debug"
        const val INTERNAL = "internal"
        const val PRODUCTION = "production"

        private const val VERSION_NAME = "1.0"
        private const val VERSION_CODE = 1

        @JvmStatic
        fun versionName(): String = VERSION_NAME

        @JvmStatic
        fun versionCode(): Int = VERSION_CODE
    }
}
