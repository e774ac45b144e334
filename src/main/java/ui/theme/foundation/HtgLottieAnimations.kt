/*
 * Connects theme colors with Lottie animations. The color and gradient rule builders create
 * LottieDynamicProperty values whose key paths pick out layers in an animation. createLottieSet
 * bundles such rules with a raw resource and an iteration count into an HtgLottieAnimation. The
 * two remember helpers resolve a LottieSource during composition and attach a progress lambda,
 * which rememberLottieAnimation derives from a LottieAnimationState.
 */
package ui.theme.foundation

import android.graphics.ColorFilter
import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.compose.LottieAnimationState
import com.airbnb.lottie.compose.LottieDynamicProperty
import com.airbnb.lottie.model.KeyPath
import kotlinx.collections.immutable.toImmutableList
import ui.theme.component.LottieProperties
import ui.theme.AppTheme as HtgTheme

/**
 * Builds a new map on each call, keyed as htg/group/shade. For example, htg/error/light maps to
 * the theme's error light color. It is read during composition.
 */
@Composable
fun colorMap(): Map<String, Color> = getColorMap()

@Composable
private fun getColorMap(): Map<String, Color> = mapOf(
    "htg/primary/dark" to HtgTheme.colors.primary.dark,
    "htg/primary/normal" to HtgTheme.colors.primary.normal,
    "htg/primary/light" to HtgTheme.colors.primary.light,
    "htg/primary/extraLight" to HtgTheme.colors.primary.extraLight,
    "htg/primary/superLight" to HtgTheme.colors.primary.superLight,
    "htg/accent/dark" to HtgTheme.colors.accent.dark,
    "htg/accent/normal" to HtgTheme.colors.accent.normal,
    "htg/accent/light" to HtgTheme.colors.accent.light,
    "htg/accent/extraLight" to HtgTheme.colors.accent.extraLight,
    "htg/accent/superLight" to HtgTheme.colors.accent.superLight,
    "htg/success/dark" to HtgTheme.colors.success.dark,
    "htg/success/normal" to HtgTheme.colors.success.normal,
    "htg/success/light" to HtgTheme.colors.success.light,
    "htg/success/extraLight" to HtgTheme.colors.success.extraLight,
    "htg/success/superLight" to HtgTheme.colors.success.superLight,
    "htg/warning/dark" to HtgTheme.colors.warning.dark,
    "htg/warning/normal" to HtgTheme.colors.warning.normal,
    "htg/warning/light" to HtgTheme.colors.warning.light,
    "htg/warning/extraLight" to HtgTheme.colors.warning.extraLight,
    "htg/warning/superLight" to HtgTheme.colors.warning.superLight,
    "htg/error/dark" to HtgTheme.colors.error.dark,
    "htg/error/normal" to HtgTheme.colors.error.normal,
    "htg/error/light" to HtgTheme.colors.error.light,
    "htg/error/extraLight" to HtgTheme.colors.error.extraLight,
    "htg/error/superLight" to HtgTheme.colors.error.superLight,
    "htg/gray/dark" to HtgTheme.colors.gray.dark,
    "htg/gray/normal" to HtgTheme.colors.gray.normal,
    "htg/gray/light" to HtgTheme.colors.gray.light,
    "htg/gray/extraLight" to HtgTheme.colors.gray.extraLight,
    "htg/gray/superLight" to HtgTheme.colors.gray.superLight,
    "htg/gray/extraDark" to HtgTheme.colors.gray.extraDark,
    "htg/gray/white" to HtgTheme.colors.gray.white,
)

/**
 * The returned lambda reads state.value only when it is called, so callers see the progress at
 * read time rather than a value captured during composition. The lambda is remembered for each
 * state object, so the same instance comes back until the state object changes.
 */
@Composable
fun LottieSource.rememberLottieAnimation(animationState: @Composable (LottieComposition?) -> LottieAnimationState) = rememberWithProgress {
    val state = animationState.invoke(it)
    val progress: () -> Float = remember(state) { { state.value } }
    progress
}

/**
 * resolve() runs on every composition, but the first instance is kept while later results compare
 * equal. The calculation is keyed on the same properties, so a different lambda passed in while
 * the properties stay equal is ignored. The calculation is invoked on every composition with the
 * possibly null composition.
 */
@Composable
fun LottieSource.rememberWithProgress(progressCalculation: @Composable (LottieComposition?) -> (() -> Float)): LottieProperties {
    val properties = resolve()
    val rememberedProperties = remember(properties) { properties }
    val progress = remember(rememberedProperties) { progressCalculation }
    return rememberedProperties.copy(progress = progress.invoke(rememberedProperties.composition))
}

/**
 * When recursive is true, the glob "**" is appended, so the key path also matches everything
 * nested under the path. For example, the paths Shape and Fill give KeyPath(Shape, Fill, **). With
 * recursive set to false, only the exact path matches.
 */
fun createColorFilterRule(color: Color, vararg paths: String, recursive: Boolean = true): LottieDynamicProperty<ColorFilter> = LottieDynamicProperty(
    property = LottieProperty.COLOR_FILTER,
    keyPath = KeyPath(
        *paths.toList()
            .run { if (recursive) plus("**") else this }
            .run { toTypedArray() },
    ),
    value = SimpleColorFilter(color.toArgb()),
)

/**
 * On the JVM the receiver becomes the first parameter, so this function would otherwise clash with
 * the top-level overload.
 */
@JvmName("createColorFilterRuleOn")
fun Color.createColorFilterRule(vararg paths: String, recursive: Boolean = true): LottieDynamicProperty<ColorFilter> =
    createColorFilterRule(this, *paths, recursive = recursive)

/**
 * Uses the same key-path rule as above. The colors become ARGB ints in list order.
 */
fun createGradientRule(colors: List<Color>, vararg paths: String, recursive: Boolean = true): LottieDynamicProperty<Array<Int>> = LottieDynamicProperty(
    property = LottieProperty.GRADIENT_COLOR,
    keyPath = KeyPath(
        *paths.toList()
            .run { if (recursive) plus("**") else this }
            .run { toTypedArray() },
    ),
    value = colors
        .map { it.toArgb() }
        .run { toTypedArray() },
)

private fun createInner(index: Int): StaticLottieAnimation = StaticLottieAnimation(index)

fun createByIndex(index: Int): StaticLottieAnimation = createInner(index)
/**
 * The index is the raw resource; iterations is passed on as the iteration count.
 */
fun createLottieSet(index: Int, vararg properties: LottieDynamicProperty<*>, iterations: Int = 1): HtgLottieAnimation = createAssetSet(index, *properties, index = iterations)

@Suppress("detekt.MagicNumber")
private fun createAssetSet(@RawRes raw: Int, vararg property: LottieDynamicProperty<*>, index: Int = 1): HtgLottieAnimation = HtgLottieAnimation(
    animation = raw,
    iterations = index,
    properties = property.toList().toImmutableList(),
)

fun HtgDivider.getProfileHouseEmptyState(): HtgLottieAnimation = HtgLottieAnimationList.ProfileHouseEmptyState

fun HtgDivider.getDotties(): HtgLottieAnimation = HtgLottieAnimationList.Dotties
