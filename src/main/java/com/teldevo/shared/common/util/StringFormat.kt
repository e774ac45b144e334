package com.teldevo.shared.common.util

object StringFormat {
    /** The text cut to at most [maxLength] characters. */
    @JvmStatic
    fun trim(text: String, maxLength: Int): String =
        if (text.length > maxLength) text.substring(0, maxLength) else text

    /** The text without trailing whitespace (e.g. the newlines HTML rendering leaves). */
    @JvmStatic
    fun trimTrailingWhitespace(text: CharSequence): CharSequence = text.trimEnd()

    /** The [items] separated by commas, e.g. "a, b, c". */
    @JvmStatic
    fun join(items: Array<String>): String = items.joinToString(", ")

    /** The text with each [placeholder] replaced by [value], e.g. "[NUMBER]" by a fax number. */
    @JvmStatic
    fun replace(text: String, placeholder: String, value: String): String = text.replace(placeholder, value)

    /** The [items] joined by [separator], leaving out empty ones when [skipEmpty], each trimmed when [trim]. */
    @JvmStatic
    fun concat(items: Array<String>, separator: String, skipEmpty: Boolean, trim: Boolean): String =
        items.map { if (trim) it.trim() else it }.filter { !skipEmpty || it.isNotEmpty() }.joinToString(separator)

    /** The [items] that are not blank. */
    @JvmStatic
    fun clearEmptyValues(items: Array<String>): Array<String> = items.filter { it.isNotBlank() }.toTypedArray()
}
