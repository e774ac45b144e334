package app.chat

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path

/** The assistant's server, relative to the environment's API base URL. */
interface PriraRaService {

    /** Sends the user's [text] in the conversation [conversationId]; answers the assistant's reply. */
    @FormUrlEncoded
    @POST("conversations/{id}/messages")
    suspend fun sendMessage(@Path("id") conversationId: String, @Field("text") text: String): PriraRa
}

/** What a reply of the assistant is: a question back ([QUERY]) or a suggestion of offers ([OFFERS]). */
enum class MessageType : Parcelable {
    QUERY,
    OFFERS;

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MessageType> {
        override fun createFromParcel(source: Parcel) = valueOf(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<MessageType>(size)
    }
}

/** The ids of the offers a reply suggests. */
@Parcelize
data class PriraRaPayload(val ids: List<String>) : Parcelable
