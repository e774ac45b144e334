package app.savedstate

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.services.ViewModelFactory
import javax.inject.Inject

/**
 * Fragment screen backed by a saved-state [BaseViewModel]: the routes the view model posts are
 * navigated from this fragment while its view exists, and the screen view is tracked on resume.
 */
abstract class BaseFragment(@LayoutRes contentLayoutId: Int) : base.BaseFragment(contentLayoutId) {

    /**
     * The factory the screen's [viewModel] is built with; set by injection on attach.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    abstract val viewModel: BaseViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.route.observe(viewLifecycleOwner) { route -> route.navigate(this) }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onScreenResumed()
    }
}
