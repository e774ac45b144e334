package routes

import android.os.Parcelable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.tracking.TrackingScreen
import kotlinx.parcelize.Parcelize

/** Opens a text of an offer on its own screen: a description, a policy or a group of information. */
interface OpenDescriptionRouteFactory {

    fun create(args: Args): NavigationRoute

    /**
     * The screen's [title] over the HTML [content], with a summary of it ([shortDescription]) and
     * the group's [items]; the screen is tracked as [trackingScreen].
     */
    @Parcelize
    data class Args(
        val title: String,
        val content: String?,
        val shortDescription: String? = null,
        val items: List<Item> = emptyList(),
        val trackingScreen: TrackingScreen,
    ) : Parcelable

    /** One entry of a group: its text and the name of its icon. */
    @Parcelize
    data class Item(val shortDescription: String?, val wheatherIcon: String?) : Parcelable
}
