package app.model.text

/** Text content as sent by the API. */
interface TextContent

/** Text to show as it is. */
data class PlainText(val value: String) : TextContent
