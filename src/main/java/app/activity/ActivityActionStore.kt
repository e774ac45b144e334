/*
 * Keeps activity actions posted by any caller and exposes them as LiveData backed by an
 * EnvironmentChangeSaver.
 */
package app.activity

import androidx.lifecycle.LiveData
import app.lifecycle.EnvironmentChangeSaver
import app.navigation4.ActivityAction

class ActivityActionStore {

    private val liveData: EnvironmentChangeSaver<ActivityAction> = EnvironmentChangeSaver()

    /**
     * Typed as plain LiveData so observers cannot post values themselves.
     */
    val activityActions: LiveData<ActivityAction>
        get() = liveData

    fun postActivityAction(activityAction: ActivityAction) {
        liveData.postValue(activityAction)
    }
}
