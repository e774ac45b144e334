package offermodel

/** How an offer is booked: by inquiry or booking on this site, or at the provider's site. */
enum class AutocompleteUiState {
    ONSITE_INQUIRY,
    ONSITE_BOOKING,
    OFFSITE_CLICKOUT,
}
