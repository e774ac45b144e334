package app.navigation4

import com.teldevo.feature.shared.base.activity.BaseActivity

/**
 * Work that needs the current activity, posted by components that don't hold one.
 */
interface ActivityAction {
    fun handle(activity: BaseActivity)
}
