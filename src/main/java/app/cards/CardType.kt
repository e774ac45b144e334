package app.cards

/**
 * The kinds of promotion card. The declaration order is the order cards are sorted in, and the
 * ordinal is the card's view type in the promotion list.
 */
enum class CardType {
    SIGN_UP,
    UPDATE,
    UPCOMING_TRIP,
    PROPERTY_REVIEW,
    EARTH_WEEK
}
