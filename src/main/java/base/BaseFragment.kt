package base

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import android.content.res.Configuration
import dagger.android.support.AndroidSupportInjection
import theme.ThemeConfig

/**
 * Fragment whose @Inject members are filled by dagger-android when it attaches, before onCreate.
 * A non-zero [contentLayoutId] is inflated as the fragment's view.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int = 0) : Fragment(contentLayoutId) {

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /** How the screen colours the status bar in the dark theme; null leaves it as the activity has it. */
    open fun getDarkTheme(): ThemeConfig? = null

    /** The screen's background style; null leaves the activity's. */
    open val backgroundStyle: ThemeConfig? get() = null

    /** Whether the screen takes a back press itself. */
    open fun isBackHandled(): Boolean = false

    override fun onResume() {
        super.onResume()
        val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        if (night) getDarkTheme()?.let { requireActivity().window.statusBarColor = it.backgroundColor }
    }
}
