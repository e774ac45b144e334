package interactors

import android.content.Context
import android.view.Window
import androidx.core.view.WindowCompat
import javax.inject.Inject
import theme.ThemeConfig

/**
 * Colors the status and navigation bars. A null config leaves that bar as it is.
 */
class SystemBarStyleInteractor @Inject constructor() {

    fun apply(
        window: Window,
        context: Context,
        topBarConfig: ThemeConfig?,
        bottomBarConfig: ThemeConfig?,
        isLightStatusBar: Boolean,
    ) {
        topBarConfig?.let { window.statusBarColor = it.backgroundColor }
        bottomBarConfig?.let { window.navigationBarColor = it.backgroundColor }
        // Light status bars get dark icons.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = isLightStatusBar
    }
}
