/*
 * Shows the Google Play in-app review prompt. First it requests a ReviewInfo asynchronously. When
 * that request completes, launchReviewFlow2 starts the review flow with it. An exception thrown
 * while creating the manager or making the request, or from launchReviewFlow2, is logged under
 * navigation and sends the user through FallbackAction instead.
 */
package app.navigation6

import androidx.fragment.app.FragmentActivity
import app.errors.logging.logException
import app.navigation3.BaseRoute
import app.navigation3.FallbackAction
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.teldevo.logging.AppErrorCategory

class ReviewPromptAction : BaseRoute() {

    override fun navigate(activity: FragmentActivity) {
        try {
            val manager: ReviewManager = ReviewManagerFactory.create(activity)
            manager.requestReviewFlow().addOnCompleteListener { task ->
                // A failed request (e.g. no Play Store) falls back as well, instead of failing on the main thread.
                try {
                    launchReviewFlow2(manager, activity, task)
                } catch (e: Exception) {
                    e.logException(AppErrorCategory.navigation)
                    FallbackAction().navigate(activity)
                }
            }
        } catch (e: Exception) {
            e.logException(AppErrorCategory.navigation)
            // The in-app review could not be requested, so the fallback route is used instead.
            FallbackAction().navigate(activity)
        }
    }

    /**
     * If the request succeeded, its result is cast to ReviewInfo and the flow is launched. If it
     * failed, the task's exception is rethrown to the caller's catch, which logs it and falls
     * back. A failed task with no exception does nothing.
     */
    private fun launchReviewFlow2(manager: ReviewManager, activity: FragmentActivity, task: Task<*>) {
        if (task.isSuccessful) {
            val reviewInfo: ReviewInfo = task.result as ReviewInfo
            val flow = manager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { x ->
                checkReviewResult(x)
            }
        } else {
            task.exception?.let { throw it }
        }
    }

    /**
     * A failed launch task throws its own exception, or an IllegalStateException when it has none.
     */
    private fun checkReviewResult(task: Task<*>) {
        if (!task.isSuccessful) {
            throw task.exception ?: IllegalStateException("Failed to show Google in App review.")
        }
    }
}
