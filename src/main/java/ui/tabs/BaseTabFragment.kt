/*
 * Base for fragments shown as pages of a parent tab host: once the activity exists, it registers
 * itself with the host and combines the page's visibility stream with its lifecycle into one flag.
 * Each change of that flag goes to the view model, and a change to visible also triggers reload().
 * The tab page must be supplied through set() before onActivityCreated runs.
 */
package ui.tabs

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import app.base.BaseFragment2
import app.errors.logging.logException
import com.teldevo.logging.AppErrorCategory
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import lifecycle.LifecycleEvent
import tabs.TabHost
import tabs.TabPage
import tabs.TabPageAware
import theme.ThemeConfig

abstract class BaseTabFragment<T : TabPage, V : BaseViewModel, B : ViewDataBinding> : BaseFragment2<V, B>(),
    TabPageAware<T> {

    private var selected: Boolean = false

    val isSelected: Boolean
        get() = selected

    /**
     * Assigned only through set(); subscribeToVisibility dereferences it with !!, so it must be
     * non-null once a TabHost parent is found.
     */
    protected var tabPage: TabPage? = null
        private set

    /**
     * Built on first access; the primary and secondary configs are separate instances created with
     * the same arguments.
     */
    private val _primaryThemeConfig: ThemeConfig by lazy {
        ThemeConfig(0, ThemeConfig.ThemeMode.THEMED_DARK)
    }

    val primaryThemeConfig: ThemeConfig
        get() = _primaryThemeConfig

    private val _secondaryThemeConfig: ThemeConfig by lazy {
        ThemeConfig(0, ThemeConfig.ThemeMode.THEMED_DARK)
    }

    val secondaryThemeConfig: ThemeConfig
        get() = _secondaryThemeConfig


    override fun set(tabPage: T) {
        this.tabPage = tabPage
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (parentFragment as? TabHost)?.run {
            // Runs only when the parent fragment is a TabHost; otherwise the page is never
            // registered and onVisibilityChanged is never called.
            addPage(this@BaseTabFragment)
            subscribeToVisibility()
        }
    }

    /**
     * combineLatest emits only after both streams have emitted at least once, and
     * distinctUntilChanged drops repeats; for example, a hidden page going RESUME then PAUSE
     * yields false, false, and only the first false is delivered. The subscription ends at
     * DESTROY.
     */
    private fun subscribeToVisibility() {
        // Visible only while the tab page is shown and the fragment is resumed
        Observable.combineLatest(
            tabPage!!.visibilityChanges(),
            lifecycleEvents(),
            BiFunction<Boolean, LifecycleEvent, Boolean> { visible, event ->
                visible && event == LifecycleEvent.RESUME
            }
        )
            .compose(bindUntilEvent(LifecycleEvent.DESTROY))
            .distinctUntilChanged()
            .subscribeBy(
                onNext = {
                    onVisibilityChanged(it)
                },
                onError = {
                    logException(it, AppErrorCategory.ui)
                }
            )
    }

    /**
     * Refreshes the page's content; called each time the page becomes visible.
     */
    protected open fun reload() {}

    /**
     * Called when the combined visibility changes.
     *
     * @param visible true while the tab page is shown and the fragment is resumed.
     */
    protected open fun onVisibilityChanged(visible: Boolean) {
        // Overrides that skip super lose both the view model update and the reload.
        viewModel.setTabVisible(visible)

        if (visible) {
            reload()
        }
    }

}
