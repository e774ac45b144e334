package share

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute

/** Lets the user share [Args.url] with an app of their choice. */
class ShareRoute(private val args: Args) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, args.url)
        activity.startActivity(Intent.createChooser(send, null))
    }

    data class Args(val url: String)
}
