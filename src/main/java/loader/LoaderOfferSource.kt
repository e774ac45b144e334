package loader

/** An offer the live search loader knows of: its id and the ids of the offer data it groups. */
data class LoaderOfferSource(
    val offerLabel: String,
    val offerDataList: Collection<String>,
)
