/*
 * Thin composable wrappers that read strings, painters and raw resource streams through the
 * current Compose context.
 */
package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import java.io.InputStream

/**
 * Composable access to the app's Android resources.
 */
object AppResources {
    @Composable
    @ReadOnlyComposable
    fun stringResource(id: Int): String = androidx.compose.ui.res.stringResource(id)

    @Composable
    fun painterResource(id: Int): Painter = androidx.compose.ui.res.painterResource(id)

    /**
     * Each call opens a new stream from the current Context's resources, and the caller must close
     * it.
     */
    @Composable
    @ReadOnlyComposable
    fun rawResource(id: Int): InputStream = LocalContext.current.resources.openRawResource(id)
}
