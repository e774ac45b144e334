package frontdoor.voucher

/**
 * Where the front door's voucher features read their switches from.
 */
interface FeatureFlagSource
