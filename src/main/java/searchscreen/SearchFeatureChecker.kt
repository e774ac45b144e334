/*
 * Returns true only when the device is not a tablet and remote config enables the SerpAutoHideBars
 * feature.
 */
package searchscreen

import utils.DeviceUtils
import android.content.res.Resources
import app.config.keys.AppFeature
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled

class SearchFeatureChecker(
    private val remoteConfig: RemoteConfig,
) {
    fun isEnabledFor(resources: Resources) =
        !DeviceUtils.isTablet(resources) && remoteConfig.isEnabled(AppFeature.SerpAutoHideBars)
}
