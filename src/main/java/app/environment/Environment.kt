/*
 * Bundles the user agent, settings, active A/B tests, long-tail value names, optional auth token
 * and EU flag into one Parcelable value. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in exactly that order. A change to one side must therefore be
 * mirrored in the other, or every later field is misread. Each set is written as a count followed
 * by its elements, and the nullable token is preceded by a presence flag.
 */
package app.environment

import android.os.Parcel
import android.os.Parcelable
import languages.AbTest
import languages.SettingsResponse
import network.AuthToken
import network.UserAgent

data class Environment(
    val userAgent: UserAgent,
    val settings: SettingsResponse,
    val activeAbTests: Set<AbTest>,
    val longTailAbValueNames: Set<String>,
    val authToken: AuthToken?,
    val isFromEu: Boolean,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        userAgent.writeToParcel(dest, flags)
        settings.writeToParcel(dest, flags)

        // The size goes first so the reader knows how many AbTest entries to consume before the
        // next field.
        dest.writeInt(activeAbTests.size)
        activeAbTests.forEach { it.writeToParcel(dest, flags) }

        dest.writeInt(longTailAbValueNames.size)
        longTailAbValueNames.forEach { dest.writeString(it) }

        // Writes 0 for no token and 1 for a token that follows; createFromParcel checks this flag
        // before reading a token.
        if (authToken == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            authToken.writeToParcel(dest, flags)
        }

        // The boolean is stored as an int, 1 or 0, and read back as true for any non-zero value.
        dest.writeInt(if (isFromEu) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Environment> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(source: Parcel): Environment {
            val userAgent = UserAgent.CREATOR.createFromParcel(source)
            val settings = SettingsResponse.CREATOR.createFromParcel(source)

            val tests = mutableSetOf<AbTest>()
            val numTests = source.readInt()
            repeat(numTests) {
                tests += AbTest.CREATOR.createFromParcel(source)
            }

            // The set is typed String? because readString returns a nullable value. It is cast to
            // Set<String> when the Environment is built, and the suppression above silences that
            // unchecked cast.
            val longTailNames = mutableSetOf<String?>()
            val numLongTails = source.readInt()
            repeat(numLongTails) {
                longTailNames += source.readString()
            }

            // A flag of 0 yields a null token; any other value means an AuthToken follows in the
            // parcel.
            val token = if (source.readInt() == 0) null else AuthToken.CREATOR.createFromParcel(source)
            val isFromEu = source.readInt() != 0

            return Environment(
                userAgent,
                settings,
                tests,
                longTailNames as Set<String>,
                token,
                isFromEu,
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Environment>(size)
    }
}
