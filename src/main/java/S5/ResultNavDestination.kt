/*
 * Describes the route to the result screen: it names ResultFragment as the screen's fragment and
 * carries Args, whose isSuccessful flag the ViewModel later reads back from its SavedStateHandle.
 */
package S5

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import app.navigation3.retrieveFromSavedState
import kotlinx.parcelize.Parcelize
import kotlin.reflect.KClass

class ResultNavDestination(
    override val argument: Args,
    override val intentFactory: FragmentHolderActivityIntentFactory,
) : ScreenRoute() {

    override val fragmentClass: KClass<out Fragment> = ResultFragment::class

    companion object {
        /**
         * The !! throws a NullPointerException when no Args can be read.
         */
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): Args =
            retrieveFromSavedState<Companion, Args>(savedStateHandle)!!
    }

    @Parcelize
    data class Args(
        val isSuccessful: Boolean,
    ) : Parcelable
}
