/*
 * Turns raw Lottie resources into the drawing properties the theme's animation component takes.
 * The factory function wraps a resource, an iteration count and dynamic properties in a private
 * class. Its getter loads the composition, animates the progress and remembers the dynamic
 * properties each time it is read in composition. StaticLottieAnimation hands its resource to that
 * factory with one iteration and an empty property list.
 */
package ui.theme.foundation

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieDynamicProperty
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import ui.theme.component.LottieProperties

typealias AppLottieAnimation = HtgLottieAnimation

/**
 * A Lottie animation of the theme.
 */
interface HtgLottieAnimation {
    /**
     * Readable only inside composition, since building the properties remembers state at the call
     * site.
     */
    val htgLottieProperties: LottieProperties
        @Composable get
}

/**
 * An animation from a raw resource, played [iterations] times with the given dynamic properties
 * (e.g. color rules that follow the theme).
 */
fun HtgLottieAnimation(
    @RawRes animation: Int,
    iterations: Int,
    properties: ImmutableList<LottieDynamicProperty<*>>,
): HtgLottieAnimation = RawLottieAnimation(animation, iterations, properties)

@Immutable
private class RawLottieAnimation(
    @RawRes private val animation: Int,
    private val iterations: Int,
    private val properties: ImmutableList<LottieDynamicProperty<*>>,
) : HtgLottieAnimation {

    override val htgLottieProperties: LottieProperties
        @Composable get() {
            // Delegated, so composition is null until the resource has loaded and filled in once
            // it has.
            val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(animation))
            // Plays the composition the given number of times; the progress State is read later,
            // inside the lambda below.
            val progress = animateLottieCompositionAsState(composition, iterations = iterations)
            // The immutable list is spread into the varargs that the Lottie helper takes.
            val dynamicProperties = rememberLottieDynamicProperties(*properties.toTypedArray())
            // The progress lambda defers reading the State to whoever draws the animation, not
            // this getter.
            return LottieProperties(
                composition = composition,
                progress = { progress.value },
                dynamicProperties = dynamicProperties,
            )
        }
}

/**
 * An animation from a raw resource, played once, without theme-dependent properties.
 */
@Immutable
class StaticLottieAnimation(@RawRes private val animation: Int) : HtgLottieAnimation {
    /**
     * Created once for each instance, but its getter still remembers its state at each call site
     * where it is read.
     */
    private val delegate = HtgLottieAnimation(animation, 1, persistentListOf())

    override val htgLottieProperties: LottieProperties
        @Composable get() = delegate.htgLottieProperties
}
