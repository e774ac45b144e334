/*
 * Catalogs the app's Lottie animations as enum constants, each wrapping a composable factory that
 * builds its HtgLottieAnimation from an AnimationRes resource and, for most entries, a pair of
 * theme color filter rules. Reading htgLottieProperties goes through htgLottieAnimation, which
 * runs the factory on every read, so theme colors are looked up in the calling composition. Both
 * properties must therefore be read from inside a composable.
 */
package ui.theme.foundation

import androidx.compose.runtime.Composable
import app.resources.AnimationRes
import com.airbnb.lottie.compose.LottieConstants
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.LottieProperties

/**
 * Each constant passes its factory lambda as the only constructor argument, so adding an animation
 * means adding one constant with its resource and any color rules.
 */
@Suppress("TooManyFunctions")
internal enum class HtgLottieAnimationList(
    private val animationFactory: @Composable () -> HtgLottieAnimation,
) : HtgLottieAnimation {
    /**
     * Built through createByIndex rather than createLottieSet, with only the resource and no color
     * rules.
     */
    ProfileHouseEmptyState({
        createByIndex(
            index = AnimationRes.profile_house_empty_state,
        )
    }),
    /**
     * Passes IterateForever so this animation loops without end; the other entries leave
     * iterations to createLottieSet's default.
     */
    Dotties({
        createLottieSet(
            index = AnimationRes.dotties,
            iterations = LottieConstants.IterateForever
        )
    }),
    /**
     * Primary color is paired with a "Start" key and accent with an "End" key; the same pattern
     * repeats in the entries below, each with its own key strings.
     */
    AddToWishlist({
        createLottieSet(
            index = AnimationRes.add_to_wishlist,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Heart Outline Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Heart Outline End"
                ),
        )
    }),
    Bookings({
        createLottieSet(
            index = AnimationRes.bookings,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Bookings Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Bookings End"
                ),
        )
    }),
    CompassExplore({
        createLottieSet(
            index = AnimationRes.compass_explore,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Explore Icon Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Explore Icon End"
                ),
        )
    }),
    Profile({
        createLottieSet(
            index = AnimationRes.profile,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Profile Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Profile End"
                ),
        )
    }),
    Robot({
        createLottieSet(
            index = AnimationRes.robot,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Robot Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Robot End"
                ),
        )
    }),
    Search({
        createLottieSet(
            index = AnimationRes.search,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Search Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Search End"
                ),
        )
    }),
    WishList({
        createLottieSet(
            index = AnimationRes.wishlist,
            HtgTheme.colors.primary.normal
                .createColorFilterRule(
                    "Wishlist Start"
                ),
            HtgTheme.colors.accent.normal
                .createColorFilterRule(
                    "Wishlist End"
                ),
        )
    }),
    /**
     * Like Dotties, it passes no color rules, so it is built from the resource alone.
     */
    BookingCompletedConfetti({
        createLottieSet(
            index = AnimationRes.booking_completed_confetti
        )
    });

    /**
     * Delegates to htgLottieAnimation, so each read builds a fresh animation through the factory.
     */
    override val htgLottieProperties: LottieProperties
        @Composable get() = htgLottieAnimation.htgLottieProperties

    /**
     * Not cached: every access calls animationFactory(), which re-reads HtgTheme.colors, so a
     * theme change is picked up on the next read.
     */
    @get:Composable
    val htgLottieAnimation: HtgLottieAnimation
        get() = animationFactory()
}
