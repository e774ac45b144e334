package navigation

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.teldevo.shared.common.model.offers.Offer
import com.teldevo.shared.common.search.SearchParams
import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

/** The wish list editor: the lists the user picks for an offer, and a new one to create. */
object WishListEdit {

    /**
     * [offer], found with [searchParams], is saved to or taken off the lists; [nameSuggestion]
     * names a new list (the search's place), else the editor's own suggestion does.
     */
    @Parcelize
    @TypeParceler<Offer, OfferParceler>
    @TypeParceler<SearchParams?, SearchParamsParceler>
    data class Args(val offer: Offer, val searchParams: SearchParams?, val nameSuggestion: String?) : Parcelable

    /** The offer travels as its JSON, as the server sent it. */
    object OfferParceler : Parceler<Offer> {
        override fun create(parcel: Parcel): Offer = Gson().fromJson(parcel.readString(), Offer::class.java)

        override fun Offer.write(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))
    }

    /** The search travels as its params. */
    object SearchParamsParceler : Parceler<SearchParams?> {
        override fun create(parcel: Parcel): SearchParams? =
            parcel.readBundle(javaClass.classLoader)?.let { bundle -> SearchParams(bundle.keySet().associateWith { bundle.getString(it)!! }) }

        override fun SearchParams?.write(parcel: Parcel, flags: Int) =
            parcel.writeBundle(this?.toMap()?.let { params -> android.os.Bundle().apply { params.forEach(::putString) } })
    }
}
