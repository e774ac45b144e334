package ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * The older name of [AppResources]: Java code reaches it through [instance].
 */
object HtgResources {
    @JvmField
    val instance: AppResources = AppResources

    @Composable
    @ReadOnlyComposable
    fun stringResource(id: Int): String = AppResources.stringResource(id)
}
