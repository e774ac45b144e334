package shared.navigation

import app.resources.DrawableRes
import device.DeviceType

/** The back icon of a screen's toolbar: a screen on a tablet closes, on a phone it goes back. */
class BackIconProvider {
    val backIcon: Int
        get() = if (DeviceType.isTablet()) DrawableRes.ic_close_24dp else DrawableRes.ic_arrow_left_light_24dp
}
