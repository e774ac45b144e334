package com.teldevo.data.models

/** The booking service's answer to a sent inquiry: its [code] ("200" when it was accepted), [label] and [message]. */
class OnsiteInquiryFormSubmitResult(val code: String?, val label: String?, val message: String?)
