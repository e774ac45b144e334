package uisupport

import android.content.Context
import android.view.View
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Passes messages from a view model to its screen, which shows them. Messages published while no
 * screen listens are dropped.
 */
class MessagePublisher {

    /** Something to tell the user, e.g. a snackbar or a toast, shown on [root]. */
    fun interface Message {
        fun show(context: Context, root: View)
    }

    private val messages = PublishSubject.create<Message>()

    fun publish(message: Message) {
        messages.onNext(message)
    }

    fun messages(): Observable<Message> = messages
}
