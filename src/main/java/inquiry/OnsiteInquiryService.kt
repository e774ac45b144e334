package inquiry

import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.data.models.OnsiteInquiryFormSubmitResult
import com.teldevo.shared.common.model.ClickOutInfo
import com.teldevo.shared.common.search.SearchParams
import com.teldevo.shared.common.search.SearchParamsBuilder
import io.reactivex.Single

/** The on-site inquiry: the form to message an offer's owner, and sending it. */
class OnsiteInquiryService(private val repository: InquiryRepository) {

    /** The inquiry form of the provider's offer [offerId] for the stay of [params]. */
    fun refresh(offerId: String, params: SearchParams): Single<OnsiteInquiryFormResult> =
        repository.loadInquiryForm(offerId, params)

    /** The inquiry form of the click-out [info]'s provider offer. */
    fun loadForm(info: ClickOutInfo): Single<OnsiteInquiryFormResult> =
        refresh(info.providerOfferId.orEmpty(), info.params ?: SearchParamsBuilder.forDisabledValidation())

    /** Sends the filled form [values] under the form's [inquiryKey]. */
    fun submitInquiry(inquiryKey: String, values: Map<String, String>): Single<OnsiteInquiryFormSubmitResult> =
        repository.submitInquiryForm(inquiryKey, values)
}
