package app.compose.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

// Unit conversions under the names the callers use; each hands on to the extensions beside it.

fun Dp.dpToPxIn(density: Density): Float = toPxIn(density)

@Composable
fun Int.intToDp(): Dp = toDp()

@Composable
@JvmName("intToDpOf")
fun intToDp(value: Int): Dp = value.toDp()

@Composable
fun textUnitToDp(value: TextUnit): Dp = value.toDp()

@Composable
fun textUnitToPx(value: TextUnit): Float = value.toPx()

fun TextUnit.textUnitToPxIn(density: Density): Float = toPxIn(density)

/** Sum of two units of the same type; an unspecified one counts as zero. */
fun addTextUnits(a: TextUnit, b: TextUnit): TextUnit = a + b
