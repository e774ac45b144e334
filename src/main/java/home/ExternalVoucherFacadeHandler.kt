package home

/**
 * Access to vouchers of partner services (Komoot) that the user unlocks through the partner's
 * sign-in page.
 */
interface ExternalVoucherFacadeHandler {

    /** Asks for the partner's sign-in page; [AuthUrlResponse.url] is set on success. */
    suspend fun requestAuthUrl(): AuthUrlResponse

    /** Stops offering the voucher to this user. */
    suspend fun dismiss()

    class AuthUrlResponse(val isSuccess: Boolean, val url: String?)
}
