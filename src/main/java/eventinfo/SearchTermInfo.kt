package eventinfo

/** The search term of a search event. */
data class SearchTermInfo(val term: String?)
