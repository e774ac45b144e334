package ui.theme.component

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import icons.IconProvider

/**
 * Building blocks of card rows.
 */
object CardComposables {
    /**
     * [icon] at [size], both tones drawn in the tint of [set].
     */
    @Composable
    fun Icon(
        icon: IconProvider,
        size: ComponentSize,
        set: IconSet,
        contentDescription: String?,
    ) {
        val tint = set.tint
        Icon(
            imageVector = icon.getDuotoneVector(tint, tint),
            contentDescription = contentDescription,
            modifier = Modifier.size(size.dp),
            tint = Color.Unspecified,
        )
    }
}
