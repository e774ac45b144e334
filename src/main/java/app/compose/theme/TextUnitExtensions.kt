/*
 * Adds TextUnits and converts them to Dp or pixels through a Density, with composable variants
 * reading LocalDensity.
 */
package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

operator fun TextUnit.plus(other: TextUnit): TextUnit {
    return addOrSubtractTextUnits(this, other, add = true)
}

private fun addOrSubtractTextUnits(a: TextUnit, b: TextUnit, add: Boolean): TextUnit {
    // Mixing sp with em throws IllegalStateException, while Unspecified may pair with either.
    check(!(a.isSp && b.isEm || a.isEm && b.isSp)) {
        "Only TextUnits of the same type can be added or subtracted"
    }

    if (a.isUnspecified && b.isUnspecified) {
        return TextUnit.Unspecified
    }

    // An unspecified side counts as zero, so 2.sp plus Unspecified gives 2.sp.
    val aOrZero = if (a.isUnspecified) 0f else a.value
    val bOrZero = if (b.isUnspecified) 0f else b.value

    val value = if (add) {
        aOrZero + bOrZero
    } else {
        aOrZero - bOrZero
    }

    // The result takes the unit of a, or of b when a is unspecified, e.g. Unspecified plus 1.5.em
    // gives 1.5.em.
    return if ((if (a.isUnspecified) b else a).isSp) value.sp else value.em
}

@Composable
fun TextUnit.toDp(): Dp {
    return toDpIn(LocalDensity.current)
}

fun TextUnit.toDpIn(density: Density): Dp {
    return with(density) { toDp() }
}

fun TextUnit.toPxIn(density: Density): Float {
    return with(density) { toPx() }
}

@Composable
fun TextUnit.toPx(): Float {
    return toPxIn(LocalDensity.current)
}
