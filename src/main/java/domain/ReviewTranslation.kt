package domain

/**
 * An image as sent by the API: its address in three sizes, [url] the smallest, [type] the medium
 * and [width] the largest.
 */
interface ReviewTranslation {
    fun url(): TextValue

    fun type(): TextValue

    fun width(): TextValue
}
