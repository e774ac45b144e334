/*
 * Describes what the fortune screen shows: whether it is open, plus exactly one of four content
 * variants, each holding its already-resolved display strings.
 */
package app.fortune

internal data class FortuneScreenState(
    val isOpen: Boolean,
    val type: ScreenType
) {
    sealed class ScreenType {
        /**
         * The mapper fills pickedVoucherLabel from the current prize, so it is null until a prize
         * exists.
         */
        data class Spin(
            val title: String,
            val description: String,
            val availableVouchers: List<String>,
            val pickedVoucherLabel: String?
        ) : ScreenType()

        data class Success(
            val title: String,
            val description: String,
            val voucherLabel: String,
            val viewRewardsLabel: String,
            val searchHomesLabel: String,
        ) : ScreenType()

        data class AlreadyDone(
            val title: String,
            val description: String,
            val viewRewardsLabel: String,
        ) : ScreenType()

        data class Error(
            val title: String,
            val description: String,
            val searchHomesLabel: String,
        ) : ScreenType()
    }
}
