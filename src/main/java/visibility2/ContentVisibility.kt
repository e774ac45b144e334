/*
 * Reports whether a target view counts as visible: true only while the latest content flag is true
 * and the target is visible, checked again on each scroll or view change in the container.
 */
package visibility2

import android.view.View
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import viewchanges.ViewChangeEvents
import viewevents.RecyclerScrollEvents
import viewvisibility.RecyclerVisibility

class ContentVisibility(
  container: View,
  target: View,
  contentVisibilityChanges: Observable<Boolean>
) {

  private val visibilityChanges: Observable<Boolean>

  init {
    val scrollVisibilityChanges: Observable<Boolean> =
      Observable.merge(
        RecyclerScrollEvents.events(container),
        ViewChangeEvents.changes(container)
      )
      .map { isTargetVisible(target, it) }

    // combineLatest emits nothing until both sources have emitted, so no value appears before the
    // first scroll or view change event.
    visibilityChanges = Observable.combineLatest(
      contentVisibilityChanges,
      scrollVisibilityChanges,
      BiFunction<Boolean, Boolean, Boolean>(::combine)
    )
  }

  private fun combine(isContentVisible: Boolean, isTargetVisible: Boolean) =
    isContentVisible && isTargetVisible

  /**
   * The event itself is ignored; it only triggers a fresh visibility check.
   */
  private fun isTargetVisible(t: View, it: Any) =
    RecyclerVisibility.isVisible(t)

  fun observeVisibility(): Observable<Boolean>
    = visibilityChanges.distinctUntilChanged()
}
