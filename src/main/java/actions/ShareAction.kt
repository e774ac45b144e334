package actions

import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import com.teldevo.logging.AppErrorCategory
import share.ShareLinkManager

/**
 * Shares a link to the wish list [wishListId] through the system share sheet. Building the link
 * needs a request; a failure is only logged.
 */
class ShareAction(
    private val shareLinkManager: ShareLinkManager,
    private val wishListId: String,
) : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        shareLinkManager.shareWishList(activity, wishListId)
            .subscribe({ }, { it.logException(AppErrorCategory.wishList) })
    }
}
