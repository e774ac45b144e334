package navigation

/** Where the filters screen opens. */
object FiltersNavigation {
    enum class ScrollPosition { DEFAULT, PRICE, ACCOMMODATION, AMENITIES }
}
