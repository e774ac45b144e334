/*
 * Declares the Retrofit endpoints that load a contact form and submit its fields; both are suspend
 * calls carrying a version header.
 */
package app.contactform

import retrofit2.http.FieldMap as d_2
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.GET as f_2
import retrofit2.http.Header as i_2
import retrofit2.http.POST as o_2
import retrofit2.http.Query as t_2
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import com.teldevo.feature.contactform.api.model.ContactFormSendResponse

interface ContactFormApi {

    @f_2("/customers_support/contact/form/get")
    suspend fun getContactForm(
        @t_2("propertyId") propertyId: String?,
        @i_2("version") version: String,
    ): ContactFormGetResponse

    /**
     * Form-encoded, so each map entry becomes a field in the request body.
     */
    @e
    @o_2("/customers_support/contact/form/send")
    suspend fun sendContactForm(
        @d_2 fields: Map<String, String?>,
        @i_2("version") version: String,
    ): ContactFormSendResponse
}
