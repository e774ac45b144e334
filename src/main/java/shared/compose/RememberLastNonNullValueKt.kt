/*
 * Keeps the latest non-null argument across recompositions, so a null argument leaves the previous
 * value in place.
 */
package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

@Composable
fun <T> rememberLastNonNullValue(v: T?): MutableState<T?> {
    val item = remember { mutableStateOf(v) }

    if (v != null) {
        item.value = v
    }

    return item
}
