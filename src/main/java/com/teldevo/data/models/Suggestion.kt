/*
 * Describes one search suggestion read from JSON, with optional titles, optional meta strings and
 * a map of search parameters, and parcels it by hand. The Gson adapter on searchParams produces
 * that string map from the JSON value. The parcel constructor reads the fields in the same order
 * that writeToParcel writes them. The map is stored as an entry count followed by alternating key
 * and value strings.
 */
package com.teldevo.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.teldevo.shared.common.util.StringFormat
import com.teldevo.shared.common.util.typeadapters.SearchParamsAsMapAdapter

data class Suggestion(
    @SerializedName("htmlTitle")
    val htmlTitle: String?,
    @SerializedName("id")
    val id: String,
    @SerializedName("meta")
    val meta: List<String>?,
    @SerializedName("shortTitle")
    val shortTitle: String?,
    @JsonAdapter(SearchParamsAsMapAdapter::class)
    @SerializedName("searchParams")
    val searchParams: Map<String, String>
) : Parcelable {

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
    parcel.readString(),
    parcel.readString()!!,
    parcel.createStringArrayList(),
    parcel.readString(),
    mutableMapOf<String?, String?>().also { searchParam ->
        repeat(parcel.readInt()) { searchParam[parcel.readString()] = parcel.readString() }
    } as Map<String, String>
    )

    /**
     * Returns false for a null meta list, and also when nothing is left after
     * StringFormat.clearEmptyValues filters the entries.
     */
    fun hasMetaData(): Boolean {
        return meta != null && StringFormat.clearEmptyValues(meta.toTypedArray()).isNotEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(htmlTitle)
        parcel.writeString(id)
        parcel.writeStringList(meta)
        parcel.writeString(shortTitle)
        // The count must come first because the constructor repeats exactly that many key and
        // value reads.
        parcel.writeInt(searchParams.size)
        for (entry in searchParams) {
            parcel.writeString(entry.key)
            parcel.writeString(entry.value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Suggestion> {
        override fun createFromParcel(parcel: Parcel): Suggestion {
            return Suggestion(parcel)
        }

        override fun newArray(size: Int): Array<Suggestion?> {
            return arrayOfNulls(size)
        }
    }
}
