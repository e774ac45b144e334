package tordarix.duotone

import icons.AppIcons

/**
 * Holds the shared instance; it stays null until the getter below first runs.
 */
private var cachedCashIcon: DuotoneCashIcon? = null

// Lazily created, shared instance of the duotone cash icon
val AppIcons.cashIcon: DuotoneCashIcon
	get() = cachedCashIcon ?: DuotoneCashIcon().also { cachedCashIcon = it }
