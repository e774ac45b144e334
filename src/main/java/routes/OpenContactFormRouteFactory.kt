package routes

import android.os.Parcel
import android.os.Parcelable
import app.navigation3.NavigationRoute
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/** Builds the route to the contact form. */
interface OpenContactFormRouteFactory {

    /**
     * The offer the form is about ([niceId], [offerId]), the search it was opened from ([filter])
     * and the subject to preselect ([subject], e.g. "6" to report abuse).
     */
    @Parcelize
    @TypeParceler<SearchParams?, SearchParamsParceler>
    data class Args(
        val niceId: String? = null,
        val offerId: String? = null,
        val filter: SearchParams? = null,
        val subject: String? = null,
    ) : Parcelable

    fun create(args: Args): NavigationRoute

    /** Search params travel as their map of values. */
    object SearchParamsParceler : Parceler<SearchParams?> {
        override fun create(parcel: Parcel): SearchParams? =
            parcel.readBundle(javaClass.classLoader)?.let { b -> SearchParams(b.keySet().associateWith { b.getString(it).orEmpty() }) }

        override fun SearchParams?.write(parcel: Parcel, flags: Int) =
            parcel.writeBundle(this?.let { p -> android.os.Bundle().apply { p.toMap().forEach { (k, v) -> putString(k, v) } } })
    }
}
