/*
 * Builds CompositeConfigProvider instances whose reader order depends on the build type, with the
 * resource provider always as the final fallback.
 */
package app.remoteconfig

import app.build.AppBuildInfo

abstract class ConfigProviderFactory {

    companion object {

        fun createProvider(
            localConfigProvider: StorageConfigProvider,
            sdkConfigProvider: SdkConfigProvider,
            defaultConfigProvider: ResourceConfigProvider,
            appBuildInfo: AppBuildInfo,
        ) = CompositeConfigProvider(
            defaultConfigProvider = defaultConfigProvider,
            configProviders =
                if (appBuildInfo.isDebugBuild() || appBuildInfo.isInternalBuild()) {
                     listOf(
                        localConfigProvider,
                         sdkConfigProvider,
                    )
                } else {
                     listOf(sdkConfigProvider)
                }
        )

        /**
         * Skips local storage on every build type.
         */
        fun createSdkOnlyProvider(
            sdkConfigProvider: SdkConfigProvider,
            defaultConfigProvider: ResourceConfigProvider,
        ) = CompositeConfigProvider(
            defaultConfigProvider = defaultConfigProvider,
            configProviders = listOf(sdkConfigProvider),
        )
    }
}
