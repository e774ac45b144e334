package app.model

// The types of a paragraph part (ParagraphPartDto.type), as sent by the API.

/** A link that opens the part's address. */
const val HtgModifier = "link"

/** A link to an address outside the app. */
const val HtgModifiers = "externalLink"

/** Emphasised text. */
const val StrongType = "strong"

/** Text about something that went well. */
const val SuccessType = "success"

/** Text that warns. */
const val ErrorState = "warning"

/** Text about an error. */
const val EmptyState = "error"

/** A line break between parts; its text is not shown. */
const val SeparatorType = "separator"

/** Plain text. */
const val LineBreakType = "text"
