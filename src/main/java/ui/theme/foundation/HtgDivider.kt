package ui.theme.foundation

/**
 * Namespace of the theme's Lottie animations (see the HtgDivider extensions in
 * HtgLottieAnimations.kt).
 */
object HtgDivider
