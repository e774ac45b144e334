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
}
