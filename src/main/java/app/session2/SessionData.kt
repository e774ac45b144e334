package app.session2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The personal details a user gave in this session; any of them may still be missing. */
@Parcelize
@kotlinx.serialization.Serializable
data class SessionData(
    val email: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val address: String? = null,
    val zipCode: String? = null,
    val city: String? = null,
    val country: String? = null,
    val iban: String? = null,
) : Parcelable
