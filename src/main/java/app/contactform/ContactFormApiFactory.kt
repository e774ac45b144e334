/*
 * Builds a ContactFormApi implementation from a Retrofit instance the caller supplies.
 */
package app.contactform

import retrofit2.Retrofit as x_2

class ContactFormApiFactory {

    fun createApi(retrofit: x_2): ContactFormApi = retrofit.create(ContactFormApi::class.java)
}
