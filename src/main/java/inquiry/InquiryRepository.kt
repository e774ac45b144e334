package inquiry

import com.teldevo.data.models.OnsiteInquiryFormResult
import com.teldevo.data.models.OnsiteInquiryFormSubmitResult
import com.teldevo.shared.common.search.SearchParams
import io.reactivex.Single

/** The booking service's inquiry forms: loading one for a provider's offer, and sending it filled. */
interface InquiryRepository {
    fun loadInquiryForm(providerOfferId: String, params: SearchParams): Single<OnsiteInquiryFormResult>

    fun submitInquiryForm(providerId: String, formParams: Map<String, String>): Single<OnsiteInquiryFormSubmitResult>
}
