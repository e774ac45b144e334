package app.chat

import android.os.Parcel
import android.os.Parcelable
import app.search.AttributeHolder

data class PriraRa(
    val id: String,
    val type: SearchHeaderHelper,
    val data: ReviewHtgListAdapter,
    val messageId: String,
    val message: String,
    val options: List<String>,
    val searchParameters: AttributeHolder,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel, because a Parcel holds values
     * only by position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Written inline without a class name, so it is read back through its CREATOR, not
        // readParcelable.
        type.writeToParcel(dest, flags)
        dest.writeParcelable(data, flags)
        dest.writeString(messageId)
        dest.writeString(message)
        dest.writeStringList(options)
        dest.writeParcelable(searchParameters, flags)
    }

    companion object CREATOR : Parcelable.Creator<PriraRa> {

        override fun createFromParcel(source: Parcel): PriraRa {
            // A null read for any field throws here rather than building a PriraRa.
            return PriraRa(
                id = source.readString()!!,
                type = SearchHeaderHelper.CREATOR.createFromParcel(source),
                data = source.readParcelable<ReviewHtgListAdapter>(PriraRa::class.java.classLoader)!!,
                messageId = source.readString()!!,
                message = source.readString()!!,
                options = source.createStringArrayList()!!,
                searchParameters = source.readParcelable<AttributeHolder>(PriraRa::class.java.classLoader)!!,
            )
        }

        override fun newArray(size: Int): Array<PriraRa?> {
            return arrayOfNulls(size)
        }
    }
}
