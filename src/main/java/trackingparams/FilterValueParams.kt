package trackingparams

/** The tracking parameters of one filter value the user picked. */
object FilterValueParams {

    private const val FILTER_VALUE = "filterValue"

    @JvmStatic
    fun of(value: String): Map<String, String> = mapOf(FILTER_VALUE to value)
}
