package content

import model.Placeholder

/** How [placeholder] stands in a server's text: its key in braces. */
fun placeholderKey(placeholder: Placeholder): String = "{${placeholder.key}}"
