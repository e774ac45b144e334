package com.teldevo.feature.rewards

import app.errors.logging.ErrorCategory
import app.errors.logging.ErrorSubCategoryDelegate

/** Error category keyed "rewards", one sub-category per screen of the rewards. */
object RewardsErrorCategory : ErrorCategory {
    override val value: String = "rewards"

    val vouchers by ErrorSubCategoryDelegate()
    val redeem by ErrorSubCategoryDelegate()
    val success by ErrorSubCategoryDelegate()
    val invite by ErrorSubCategoryDelegate()
    val qrInvite by ErrorSubCategoryDelegate()
    val faq by ErrorSubCategoryDelegate()
}
