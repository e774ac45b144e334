package tabs

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A tab that switches between its pages itself, through [navigate].
 */
abstract class BaseTab(name: String) : Tab(name) {

    private val changes: PublishSubject<TabChange> = PublishSubject.create()

    /**
     * Page switches requested by the tab, for the tab host to carry out.
     */
    fun tabChanges(): Observable<TabChange> = changes

    protected fun navigate(change: TabChange) {
        changes.onNext(change)
    }

    /**
     * A switch to page [to], from [from] when going back.
     */
    class TabChange private constructor(val from: TabPage?, val to: TabPage, val isBack: Boolean) {
        companion object {
            fun open(to: TabPage) = TabChange(null, to, false)

            fun back(from: TabPage, to: TabPage) = TabChange(from, to, true)
        }
    }
}
