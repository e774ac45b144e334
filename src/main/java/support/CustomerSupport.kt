package support

/**
 * The customer support contacts of the current market, loaded when first needed.
 */
interface CustomerSupport {
    /** Forgets the loaded contacts, so the next read loads them for the current environment. */
    fun clear()
}
