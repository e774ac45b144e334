package Ab

import androidx.core.view.ViewCompat
import frontdoor.FrontDoorHeader
import frontdoor.FrontDoorViews

/**
 * Header of the compact layout: no header image; the app bar is padded below the status bar.
 */
class HtgFrontDoorHeaderManager(private val views: FrontDoorViews) : FrontDoorHeader {

    override fun bind() {
        ViewCompat.requestApplyInsets(views.root)
    }

    override fun setTopMargin(topMargin: Int) {
        val appBar = views.appBarLayout
        appBar.setPadding(appBar.paddingLeft, topMargin, appBar.paddingRight, appBar.paddingBottom)
    }
}
