package forms

/** A filled form ready to be sent: whether it passes its checks, and what it holds. */
interface FormManager {
    /** True when every field passes [InquiryValidation]. */
    val isValid: Boolean

    /** The values to send, by field key. */
    val formValues: Map<String, String>

    /** The values worth keeping for the next form (the contact fields). */
    val formData: Map<String, String>
}
