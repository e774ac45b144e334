/*
 * Exposes the two booking flags stored in AppSettingsStorage as read-only getters.
 */
package app.remoteconfig

class BookingConfirmationModeProvider(
    private val storage: AppSettingsStorage,
) {

    fun isBookingConfirmationEnabled(): Boolean = storage.isBookingConfirmationEnabled

    fun isSignOutUserEnabled(): Boolean = storage.isSignOutUserEnabled
}
