package theme.shared.annotatedstring

/** This text with its first [placeholder] replaced by [link] (unchanged without the placeholder). */
fun AnnotatedText.replaceLink(placeholder: String, link: AnnotatedText): AnnotatedText {
    val at = annotatedString.text.indexOf(placeholder)
    if (at < 0) return this
    return AnnotatedText(
        annotatedString.subSequence(0, at) + link.annotatedString +
            annotatedString.subSequence(at + placeholder.length, annotatedString.length),
        inlineContent + link.inlineContent,
    )
}
