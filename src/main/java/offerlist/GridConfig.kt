package offerlist

import device.DeviceType

object GridConfig {

    /** Offers are laid out in a grid on large screens and in a single column elsewhere. */
    @JvmStatic
    fun isGridEnabled(): Boolean = DeviceType.isLargeScreen()
}
