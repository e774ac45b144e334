package forms

import androidx.databinding.BaseObservable
import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.model.offers.Offer
import inquiryfields.InquiryFieldsValidator
import java.util.Date

/**
 * The inquiry form of a click-out: the offer it asks about, the stay's dates, the form's fields as
 * the server gives them, and the values to prefill them with.
 */
class AutocompleteUiState(val clickOutInfo: ClickOutInfo) : BaseObservable() {

    var offer: Offer = clickOutInfo.offer

    val offerId: String get() = offer.id

    var checkInDate: Date? = clickOutInfo.arrival
    var checkOutDate: Date? = clickOutInfo.departure

    /** The form as loaded; null until it is. */
    var form: OnsiteInquiryFormResult.Form? = null

    val inquiryKey: String? get() = form?.inquiryKey

    val htmlText: String? get() = form?.htmlText

    /** The offer's rating, shown over the form. */
    val rating get() = offer.ratings

    /** The fields the app can show, in the server's order. */
    val fields: Map<String, OnsiteInquiryFormResult.Field>
        get() = form?.fields.orEmpty().filterValues { it.type in InquiryFieldsValidator.SUPPORTED_TYPES }

    /** The values the fields start with: saved from an earlier form, or restored after a restart. */
    val prefillValues: MutableMap<String, String> = LinkedHashMap()

    /** The stay's nights, when both dates are known. */
    val nights: Int?
        get() {
            val from = checkInDate ?: return null
            val to = checkOutDate ?: return null
            return Math.round((to.time - from.time) / (24 * 60 * 60 * 1000.0)).toInt()
        }

    fun prefill(values: Map<String, String>) {
        prefillValues.putAll(values)
    }
}
