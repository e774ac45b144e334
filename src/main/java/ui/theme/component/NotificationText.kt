/*
 * Represents notification text as either plain or already annotated, and each form carries whether
 * a notification dot should be shown. The sealed parent holds the dot flag and turns either form
 * into AnnotatedText, so callers can render both the same way. Each subclass defines value
 * equality by hand over its text and the flag.
 */
package ui.theme.component

import theme.shared.annotatedstring.AnnotatedText

sealed class NotificationText(val isNotificationDotVisible: Boolean) {
    fun toAnnotatedString(): AnnotatedText {
        // This when is exhaustive over the two subclasses. Annotated text is returned as it is,
        // and plain text is wrapped in a new AnnotatedText.
        return when (this) {
            is AnnotatedNotificationText -> value
            is PlainNotificationText -> AnnotatedText(value)
        }
    }

    class AnnotatedNotificationText(
        val value: AnnotatedText,
        isNotificationDotVisible: Boolean
    ) :
        NotificationText(isNotificationDotVisible) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Equality requires the same subclass, so plain and annotated texts with matching
            // content never compare equal.
            if (other !is AnnotatedNotificationText) return false
            if (value != other.value) return false
            if (isNotificationDotVisible != other.isNotificationDotVisible) return false
            return true
        }

        override fun hashCode(): Int {
            // Combines the text hash and the flag hash over the same fields that equals compares,
            // so equal instances always get equal hashes.
            return 31 * value.hashCode() + isNotificationDotVisible.hashCode()
        }

        override fun toString(): String {
            return "ValueCustomAnnotatedString(" +
                    "value=$value, " +
                    "isNotificationDotVisible=$isNotificationDotVisible" +
                    ")"
        }
    }

    class PlainNotificationText(
        val value: String,
        isNotificationDotVisible: Boolean
    ) :
        NotificationText(isNotificationDotVisible) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlainNotificationText) return false
            if (value != other.value) return false
            if (isNotificationDotVisible != other.isNotificationDotVisible) return false
            return true
        }

        override fun hashCode(): Int {
            return 31 * value.hashCode() + isNotificationDotVisible.hashCode()
        }

        override fun toString(): String {
            return "ValueString(" +
                    "value=$value, " +
                    "isNotificationDotVisible=$isNotificationDotVisible" +
                    ")"
        }
    }
}
