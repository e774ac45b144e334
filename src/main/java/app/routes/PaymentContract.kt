package app.routes

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/** Shares a link: the system's share sheet with the link as text. */
class PaymentContract(private val args: Args) : BaseRoute() {

    data class Args(val url: String)

    override fun navigate(activity: FragmentActivity) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, args.url)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
