package app.ui.modifier

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

/** Loading indicators shown while content is on its way. */
object LoadingIndicator {
    /** An indeterminate spinning circle. */
    @Composable
    fun Circular() {
        CircularProgressIndicator()
    }
}
