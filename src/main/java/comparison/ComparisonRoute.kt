/*
 * Routes to the comparison screen and parcels its `Args` by hand. The origin is written by enum
 * name, the offers as two parallel string lists, then `feedId`. `createFromParcel` reads them back
 * in the same order.
 */
package comparison

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.navigation3.MainActivityOnlyRoute
import app.navigation3.retrieveFromBundle
import com.teldevo.shared.common.model.feed.SearchFeedIndex

/** Opens the comparison of the offers the user picked ([ComparisonFragment]) in the main activity. */
data class ComparisonRoute(val args: Args) : MainActivityOnlyRoute() {

    override val fragmentClass = ComparisonFragment::class
    override val argument: Args get() = args

    /** The picked offers, as [items] of the search data kept under [feedId]. */
    data class Args(
        val origin: ComparisonContract.Origin,
        val items: List<SearchFeedIndex>,
        val feedId: String,
    ) : Parcelable {
        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order must match the read order in `createFromParcel` exactly.
            parcel.writeString(origin.name)
            // A null section id is written as "" and read back as null.
            parcel.writeStringList(items.map { it.sectionId.orEmpty() })
            parcel.writeStringList(items.map { it.offerId })
            parcel.writeString(feedId)
        }

        companion object CREATOR : Parcelable.Creator<Args> {
            override fun createFromParcel(parcel: Parcel): Args {
                // `valueOf` throws for a name that is not an `Origin`.
                val origin = ComparisonContract.Origin.valueOf(parcel.readString()!!)
                val sectionIds = parcel.createStringArrayList().orEmpty()
                val offerIds = parcel.createStringArrayList().orEmpty()
                // Indexes both lists together, which relies on their equal length. For example,
                // `["", "s1"]` and `["o1", "o2"]` give `(null, o1)` and `(s1, o2)`.
                val items = offerIds.mapIndexed { i, offerId -> SearchFeedIndex(sectionIds[i].ifEmpty { null }, offerId) }
                return Args(origin, items, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Args?> = arrayOfNulls(size)
        }
    }

    /**
     * `fromBundle` throws through `!!` when the bundle lacks the args.
     */
    companion object {
        /** The args the route handed to the comparison screen. */
        fun fromBundle(bundle: Bundle): Args = retrieveFromBundle<Companion, Args>(bundle)!!
    }
}
