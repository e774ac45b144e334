package app.contactform

import Oh.x_2

class ContactFormApiFactory {

    /**
     * Returns the ContactFormApi instance that retrofit builds for this interface.
     */
    fun createApi(retrofit: x_2): ContactFormApi = retrofit.b(ContactFormApi::class.java)
}
