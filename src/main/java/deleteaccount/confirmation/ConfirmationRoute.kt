package deleteaccount.confirmation

import android.os.Parcelable
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import kotlinx.parcelize.Parcelize

/** Route to the account deletion's confirmation, with the survey's answer. */
class ConfirmationRoute(
    override val intentFactory: FragmentHolderActivityIntentFactory,
    override val argument: Args,
) : ScreenRoute() {

    override val fragmentClass = ConfirmationFragment::class

    /** The reason picked in the survey, and the user's own words for it, if any. */
    @Parcelize
    data class Args(val reason: String, val comment: String?) : Parcelable

    companion object
}
