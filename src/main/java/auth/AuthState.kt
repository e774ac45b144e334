package auth

/** The user's standing with a voucher partner (see [VoucherProvider]). */
sealed interface AuthState {
    /** The partner's voucher is offered and the user's partner account is linked when [isConnected]. */
    data class Authenticated(val isConnected: Boolean, val userId: UserId?) : AuthState

    /** The voucher is offered, but the user has not linked a partner account. */
    data object Unauthenticated : AuthState

    /** Not loaded yet, or the partner offers the user no voucher (any longer). */
    data object Unknown : AuthState
}

/** The user's id at the partner. */
data class UserId(val value: String)

/** The partners whose vouchers the app hands out; [key] names the partner to the app's server. */
enum class VoucherProvider(val key: String) {
    KOMOOT("komoot"),
}
