package com.teldevo.feature.contactform.api.model

import kotlinx.serialization.Serializable

/** The answer to a sent contact form. */
@Serializable
data class ContactFormSendResponse(val success: Boolean)
