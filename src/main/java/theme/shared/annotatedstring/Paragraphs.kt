package theme.shared.annotatedstring

/** Ends the current line. */
fun AnnotatedText.Builder.appendLineBreak() = append("\n")

/** Separates two paragraphs. */
fun AnnotatedText.Builder.appendParagraphSeparator() = append("\n")

/** Appends what [content] appends as a paragraph led by a bullet point. */
fun AnnotatedText.Builder.withBulletPointParagraph(content: AnnotatedText.Builder.() -> Unit) {
    append("\u2022 ")
    content()
}
