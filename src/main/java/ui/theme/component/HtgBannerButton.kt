/*
 * Holds a banner button's title and click callback. Instances come only from the composable
 * remember, which returns the same object until title or onClick changes.
 */
package ui.theme.component

import androidx.compose.runtime.Composable

class HtgBannerButton private constructor(
    val title: String,
    val onClick: () -> Unit
) {
    companion object {
        @Composable
        fun remember(title: String, onClick: () -> Unit): HtgBannerButton = androidx.compose.runtime.remember(title, onClick) {
            HtgBannerButton(title, onClick)
        }
    }
}
