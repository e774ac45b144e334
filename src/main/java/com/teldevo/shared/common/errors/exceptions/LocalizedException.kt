package com.teldevo.shared.common.errors.exceptions

/**
 * An error ready to be shown to the user: [message] is the localized text and [title] an optional
 * localized heading. [developerMessage] says what went wrong underneath and is meant for logs only.
 */
class LocalizedException(
    override val message: String,
    val title: String? = null,
    val developerMessage: String? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause) {

    class Builder(private val message: String) {
        private var title: String? = null
        private var developerMessage: String? = null

        fun title(title: String?): Builder = apply { this.title = title }

        fun developerMessage(developerMessage: String?): Builder =
            apply { this.developerMessage = developerMessage }

        /** Same as [developerMessage]: the message of the underlying exception. */
        fun exception(exceptionMessage: String?): Builder = developerMessage(exceptionMessage)

        fun build(): LocalizedException = LocalizedException(message, title, developerMessage)
    }

    companion object {
        @JvmStatic
        fun builder(message: String): Builder = Builder(message)
    }
}
