/*
 * Shows a sign-up promotion card that tracks "promotion"/"sign_up_card" events for impression,
 * close and sign-up taps. Closing silences the promotion in the user session. A sign-up tap shows
 * a new SignUpDialog through the activity's support fragment manager.
 */
package app.cards

import app.injection.UserSession
import androidx.fragment.app.FragmentActivity
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import signup.SignUpDialog
import contextutils.ContextUtils

class SignUpCard constructor(
    tracker: Tracker,
    screen: TrackingScreen,
    position: Int,
    private val userSession: UserSession
) : TrackedCard(tracker, screen, position) {

    override fun getName(): String = SignUpCard::class.java.simpleName

    override fun getType(): CardType = CardType.SIGN_UP

    override fun onImpression(tracker: Tracker, screen: TrackingScreen, event: String?) {
        trackEvent("promotion", "sign_up_card", "show", null)
    }

    override fun onClose() {
        userSession.silenceSignUpPromotion()
        trackEvent("promotion", "sign_up_card", "close", null)
    }

    fun onSignUp() {
        trackEvent("promotion", "sign_up_card", "sign_up", null)
        val activity = ContextUtils.findActivity(context)
        if (activity is FragmentActivity) {
            val dialog = SignUpDialog.newInstance()
            dialog.show(activity.supportFragmentManager, null)
            // Sent only after the dialog is shown, so unlike the tap event it is skipped when no
            // FragmentActivity is found.
            trackEvent("go_to", "sign_up", null, null)
        }
    }
}
