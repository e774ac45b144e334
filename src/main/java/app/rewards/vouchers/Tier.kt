/*
 * Holds a booking value and its reward, both kept as strings.
 */
package app.rewards.vouchers

data class Tier(
    val bookingValue: String,
    val reward: String
)
