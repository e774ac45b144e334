package settings

/** One A/B test the environment is in and the variant it got, as a debug list shows it. */
data class AbTestItem(val abtestId: String, val abtestProperty: String)
