package app.session2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The personal details a user gave in this session; any of them may still be missing. */
@Parcelize
data class SessionData(
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val address: String?,
    val zipCode: String?,
    val city: String?,
    val country: String?,
    val iban: String?,
) : Parcelable
