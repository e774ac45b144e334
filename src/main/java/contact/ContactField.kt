package contact

/** The contact fields the app remembers between forms, by their form key. */
enum class ContactField(val key: String) {
    FIRST_NAME("firstName"),
    LAST_NAME("lastName"),
    EMAIL("email"),
    PHONE("phone"),
}
