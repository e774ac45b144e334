/*
 * These top-level extensions give chain-style calls to any type whose operations take the chain as
 * their first argument. Each call passes itself as that argument, turns Compose types into the raw
 * Float or Long values the operations expect, and returns the new chain.
 */
package ui.modifier

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Chain-style calls on a chain whose operations take the chain as their first argument
// (app.ui.modifier.ModifierChain): `ModifierChain.DEFAULT.fillMaxWidth().background(color)`.

fun <T : ChainableModifierOperations<T>> T.fillMaxWidth(fraction: Float = 1f): T = fillMaxWidth(this, fraction)

/**
 * color.value is an unsigned packed Color; toLong keeps its bits, giving the Long the operation
 * expects.
 */
fun <T : ChainableModifierOperations<T>> T.background(color: Color, shape: Shape = RectangleShape): T =
    background(this, color.value.toLong(), shape)

/**
 * A null dispatcher is passed through unchanged.
 */
fun <T : ChainableModifierOperations<T>> T.nestedScroll(
    connection: NestedScrollConnection,
    dispatcher: NestedScrollDispatcher? = null,
): T = nestedScroll(this, connection, dispatcher)

/**
 * Gives the compiled method a distinct JVM name; Kotlin callers still write paddingSymmetric.
 */
@JvmName("paddingSymmetricOfChain")
fun <T : ChainableModifierOperations<T>> T.paddingSymmetric(vertical: Dp = 0.dp, horizontal: Dp = 0.dp): T =
    paddingSymmetric(this, vertical.value, horizontal.value)
