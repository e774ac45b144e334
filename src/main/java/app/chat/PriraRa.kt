/*
 * Carries one chat message, with its payload, quick replies and applied filters, and flattens it
 * into a Parcel so it can pass between Android components. writeToParcel and createFromParcel must
 * handle the fields in exactly the same order and with the same types, or every later field is
 * misread.
 */
package app.chat

import android.os.Parcel
import android.os.Parcelable
import filters.AttributeHolder

data class PriraRa(
    val conversationId: String,
    val type: MessageType,
    val payload: PriraRaPayload,
    val requestId: String,
    val text: String,
    val quickReplies: List<String>,
    val appliedFilters: AttributeHolder,
) : Parcelable {

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(conversationId)
        // MessageType writes itself inline rather than through writeParcelable, so the reader must
        // call its CREATOR directly instead of readParcelable.
        type.writeToParcel(dest, flags)
        dest.writeParcelable(payload, flags)
        dest.writeString(requestId)
        dest.writeString(text)
        dest.writeStringList(quickReplies)
        dest.writeParcelable(appliedFilters, flags)
    }

    companion object CREATOR : Parcelable.Creator<PriraRa> {

        override fun createFromParcel(source: Parcel): PriraRa {
            // A null read for any field throws here rather than building a PriraRa.
            return PriraRa(
                conversationId = source.readString()!!,
                type = MessageType.CREATOR.createFromParcel(source),
                payload = source.readParcelable<PriraRaPayload>(PriraRa::class.java.classLoader)!!,
                requestId = source.readString()!!,
                text = source.readString()!!,
                quickReplies = source.createStringArrayList()!!,
                appliedFilters = source.readParcelable<AttributeHolder>(PriraRa::class.java.classLoader)!!,
            )
        }

        /**
         * Lets the framework allocate typed arrays when it unparcels several PriraRa values.
         */
        override fun newArray(size: Int): Array<PriraRa?> {
            return arrayOfNulls(size)
        }
    }
}
