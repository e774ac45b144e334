package lifecycle

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.subjects.BehaviorSubject

/**
 * Fragment, shown on its own or as a dialog, whose Rx streams can be bound to its view through
 * [lifecycleTransformer].
 */
abstract class LifecycleDialogFragment : DialogFragment() {

    private val viewStages: BehaviorSubject<ViewStage> = BehaviorSubject.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewStages.onNext(ViewStage.CREATED)
    }

    override fun onDestroyView() {
        viewStages.onNext(ViewStage.DESTROYED)
        super.onDestroyView()
    }

    /**
     * Completes the stream it is composed into when the view is destroyed, so a stream subscribed
     * for each new view does not outlive it.
     */
    fun <T> lifecycleTransformer(): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(viewStages, ViewStage.DESTROYED)

    private enum class ViewStage { CREATED, DESTROYED }
}
