package Ab

import androidx.core.view.ViewCompat

/**
 * Header of the HTG layout: the app bar is padded below the status bar.
 */
class HtgFrontDoorHeaderManager(private val views: FrontDoorViews) : FrontDoorHeaderManager {

    override fun init() {
        ViewCompat.requestApplyInsets(views.root)
    }

    override fun onInsetChanged(topInset: Int) {
        val appBar = views.appBarLayout()
        appBar.setPadding(appBar.paddingLeft, topInset, appBar.paddingRight, appBar.paddingBottom)
    }
}
