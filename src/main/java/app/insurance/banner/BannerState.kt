/*
 * Common parent type that BasketBannerUi switches on to pick a banner layout.
 */
package app.insurance.banner

sealed class BannerState
