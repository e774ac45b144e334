package help

/**
 * The steps of the help flow a user can pick or be sent to. Passed between the step fragments and
 * the help screen in a Bundle, so it relies on enums being Serializable.
 */
enum class HelpEntryType {
    NO_BOOKING,
    NO_CONFIRMATION,
    WRONG_EMAIL,
    CONTACT,
    HELP_CENTER,
    SIGN_IN,
}
