package com.teldevo.data.models

/**
 * The inquiry form of an offer as the booking service answers it: its [content], or the error
 * ([errorCode], [errorLabel], [errorMessage]) that kept it from being made.
 */
class OnsiteInquiryFormResult(
    val content: Content? = null,
    val errorCode: String? = null,
    val errorLabel: String? = null,
    val errorMessage: String? = null,
) {
    fun hasErrors(): Boolean = errorCode != null || errorMessage != null

    class Content(val form: Form?)

    /**
     * The form: its [fields] by name, in order, the key the filled form is sent under
     * ([inquiryKey]) and the note shown under it ([htmlText]).
     */
    class Form(val fields: Map<String, Field>?, val inquiryKey: String?, val htmlText: String?)

    /** One field: its [type] (text, email, phone, textarea, checkbox), [label] and whether it must be filled. */
    class Field(val type: String, val label: String, val required: Boolean = false)

    override fun toString(): String = "OnsiteInquiryFormResult(errorCode=$errorCode, errorMessage=$errorMessage)"
}
