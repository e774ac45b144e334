package app.viewmodel

import app.savedstate.BaseMviViewModel
import tracking.Tracker

/** Members injection of the Compose screens' view models: the tracker is set after construction. */
object ViewModelInjector {
    @JvmStatic
    fun setTracker(viewModel: BaseMviViewModel, tracker: Tracker) {
        viewModel.tracker = tracker
    }
}
