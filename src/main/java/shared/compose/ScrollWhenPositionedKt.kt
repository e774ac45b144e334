/*
 * Records the element's offset in its parent on first layout, then animates the scroll state by
 * that offset once, saving both values across restoration.
 */
package shared.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent

fun Modifier.scrollToWhenPositioned( scrollState: ScrollState, horizontal: Boolean ) = composed {
    val pos     = rememberSaveable { mutableFloatStateOf(0f) }
    var pending = rememberSaveable { mutableStateOf(true) }

    var mod = this

    // Zero also means "not yet measured", so an element at offset 0 never scrolls.
    if( pos.floatValue != 0f && pending.value ) {
        LaunchedEffect( pos.floatValue ) {
            scrollState.animateScrollBy( pos.floatValue )
            // Cleared after the animation so later recompositions do not scroll again.
            pending.value = false
        }
    }

    if( pos.floatValue == 0f ) mod = mod.onGloballyPositioned {
        val sp = it.positionInParent()
        pos.floatValue = if( horizontal ) sp.x else sp.y
    }

    mod
}
