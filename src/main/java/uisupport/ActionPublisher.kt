package uisupport

import android.content.Context
import android.view.View
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Passes actions that need the screen (dialogs, share sheets...) from a view model to its screen,
 * which runs them. Actions published while no screen listens are dropped.
 */
class ActionPublisher {

    /** Work to run with the screen's context and root view. */
    fun interface Action {
        fun execute(context: Context, root: View)
    }

    private val actions = PublishSubject.create<Action>()

    fun publish(action: Action) {
        actions.onNext(action)
    }

    fun actions(): Observable<Action> = actions
}
