package app.checkout3

/** Where a click-out goes: a browser tab, the inquiry form, or the in-app checkout. */
enum class ClickOutOutcome {
    CHROME_TAB,
    IN_APP_BROWSER,
    JM_BROWSER,
    INQUIRY,
    NATIVE_CHECKOUT,
    NATIVE_CHECKOUT_FAILBACK,
}
