package content

/** The content of an assistant's message that suggests offers: their ids, in the order shown. */
data class FeedIndexState(val offerIds: List<String>)
