/*
 * Gates the booking-confirmation and sign-out flags by build type: production builds always get
 * false, and because && short-circuits, the stored flag is read only outside production.
 */
package app.remoteconfig

import app.build.AppBuildInfo

class BookingConfirmationChecker(
    private val bookingConfirmationModeProvider: BookingConfirmationModeProvider,
    private val appBuildInfo: AppBuildInfo,
) {
    fun isBookingConfirmationEnabled(): Boolean =
        (!appBuildInfo.isProductionBuild()) && bookingConfirmationModeProvider.isBookingConfirmationEnabled()

    fun isSignOutUserEnabled(): Boolean =
        (!appBuildInfo.isProductionBuild()) && bookingConfirmationModeProvider.isSignOutUserEnabled()
}
