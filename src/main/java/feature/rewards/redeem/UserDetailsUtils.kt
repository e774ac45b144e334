/*
 * True only when all eight user fields are non-null and non-empty; whitespace-only values still
 * pass.
 */
package feature.rewards.redeem

import rewards.UserAggregate

fun UserAggregate.hasAllUserFields(): Boolean {
    return listOf(
        firstName,
        lastName,
        address,
        zipCode,
        city,
        country,
        email,
        iban
    ).all {
        !it.isNullOrEmpty()
    }
}
