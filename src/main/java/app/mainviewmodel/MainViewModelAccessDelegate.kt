/*
 * Gives a Fragment the MainViewModel held by its host activity, once both the fragment and the
 * activity have reached CREATED. Building the delegate sets off a chain of steps: first wait for
 * the fragment to be created, then check the host is a MainViewModelHolder and wait for it to be
 * created, then ActivityCreatedCallback stores the holder's view model in viewModel and runs the
 * optional callback. Reads made before that chain finishes throw. If the fragment is destroyed
 * while waiting on the activity, the waiting stops and viewModel stays null.
 */
package app.mainviewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.delegates.PropertyDelegate
import mainhost.MainViewModelHolder
import kotlin.reflect.KProperty

class MainViewModelAccessDelegate(
    private val fragment: Fragment,
    private val callback: ((MainViewModel) -> Unit)?,
) : PropertyDelegate<Fragment, MainViewModel> {
    /**
     * Written only by ActivityCreatedCallback.
     */
    private var viewModel: MainViewModel? = null

    val mainViewModel: MainViewModel
        get() = viewModel ?: error("MainViewModel can only be accessed after MainActivity.onCreate has completed")

    /**
     * If the fragment is already CREATED, the host check below runs during construction.
     */
    init {
        runWhenFragmentCreated {
            whenActivityCreated(ActivityCreatedCallback(this))
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): MainViewModel =
        provideMainViewModel(thisRef, property)

    /**
     * thisRef and property are ignored; the result depends only on the stored view model.
     */
    fun provideMainViewModel(thisRef: Fragment, property: KProperty<*>): MainViewModel {
        return mainViewModel
    }

    /**
     * Otherwise the observer runs function once, on the first event that targets CREATED or later,
     * and then removes itself.
     */
    private fun runWhenFragmentCreated(function: () -> Unit) {
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            function()
        } else {
            fragment.lifecycle.addObserver(OnDestroyObserver(function, this))
        }
    }

    private fun whenActivityCreated(function: (MainViewModelHolder) -> Unit) {
        // This also fails while the fragment has no activity, because fragment.activity is then
        // null.
        check(fragment.activity is MainViewModelHolder) { "MainViewModelAccessDelegate can only be used by Fragments that are attached to MainActivity" }
        val activity = fragment.requireActivity()
        val holder = activity as MainViewModelHolder
        // An already destroyed fragment matches neither branch, so nothing is delivered.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            function(holder)
        } else if (fragment.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            // Wait for the activity to be created; stop waiting if the fragment is destroyed first
            lateinit var activityObserver: LifecycleEventObserver
            lateinit var fragmentObserver: LifecycleEventObserver

            activityObserver = LifecycleEventObserver { _, event ->
                if (event.targetState.isAtLeast(Lifecycle.State.CREATED)) {
                    function(holder)
                    activity.lifecycle.removeObserver(activityObserver)
                    fragment.lifecycle.removeObserver(fragmentObserver)
                }
            }

            fragmentObserver = LifecycleEventObserver { _, event ->
                if (event.targetState == Lifecycle.State.DESTROYED) {
                    activity.lifecycle.removeObserver(activityObserver)
                    fragment.lifecycle.removeObserver(fragmentObserver)
                }
            }

            activity.lifecycle.addObserver(activityObserver)
            fragment.lifecycle.addObserver(fragmentObserver)
        }
    }

    private class ActivityCreatedCallback(
        private val delegate: MainViewModelAccessDelegate,
    ) : (MainViewModelHolder) -> Unit {
        override fun invoke(activity: MainViewModelHolder) {
            attachMainViewModel(activity)
        }

        /**
         * viewModel is set before callback runs, so the callback can already read
         * delegate.mainViewModel.
         */
        private fun attachMainViewModel(activity: MainViewModelHolder) {
            with(delegate) {
                this.viewModel = activity.mainViewModel
                callback?.invoke(activity.mainViewModel)
            }
        }
    }

    private class OnDestroyObserver(
        private val function: () -> Unit,
        private val delegate: MainViewModelAccessDelegate,
    ) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event.targetState.isAtLeast(Lifecycle.State.CREATED)) {
                function()
                delegate.fragment.lifecycle.removeObserver(this)
            }
        }
    }
}
