package Ab

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import app.config.keys.AppFeature
import remoteconfig.RemoteConfig
import remoteconfig.isEnabled

/**
 * Header of the default layout: the app bar starts expanded and is padded below the status bar;
 * with the Komoot banner on, the banner sits below the header too.
 */
class DefaultFrontDoorHeaderManager(
    private val fragment: Fragment,
    private val views: FrontDoorViews,
    private val remoteConfig: RemoteConfig,
) : FrontDoorHeaderManager {

    override fun init() {
        views.appBarLayout().setExpanded(true, false)
        if (fragment.isAdded) {
            ViewCompat.requestApplyInsets(views.root)
        }
    }

    override fun onInsetChanged(topInset: Int) {
        val appBar = views.appBarLayout()
        appBar.setPadding(appBar.paddingLeft, topInset, appBar.paddingRight, appBar.paddingBottom)
        if (remoteConfig.isEnabled(AppFeature.KomootBanner)) {
            val banner = views.komootBanner()
            banner.setPadding(banner.paddingLeft, 0, banner.paddingRight, banner.paddingBottom)
        }
    }
}
