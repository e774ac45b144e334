package consent

/** The groups the consent preferences show their services in. */
enum class ConsentGroup {
    NECESSARY,
    MARKETING,
}
