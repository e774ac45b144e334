package feature.contactform

import android.os.Parcelable
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import kotlinx.parcelize.Parcelize

/** A row of the contact form's list: a field ([ContactFormItem]) or a message. */
interface ContactFormRow : Parcelable

/** The information message of a subject, shown under its fields. */
@Parcelize
data class ContactFormMessageItem(val field: ContactFormGetResponse.InfoMessage) : ContactFormRow
