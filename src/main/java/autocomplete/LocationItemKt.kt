/*
 * Draws one autocomplete row: a rounded 40dp tile holding a colour chosen by the item's IconType,
 * a 16dp gap, then a text column with the title and optional gray lines. ItemInfo lays out the
 * text, and Icon maps each IconType to the colour handed to ItemIcon. When isLoading is set, a
 * second, empty text column follows the first in the same row.
 */
package autocomplete

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.shared.annotatedstring.AnnotatedText

@Composable
fun LocationItem(
    state: LocationItemState,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = Color(0xFFEDEFF2),
                    shape = RoundedCornerShape(8.dp)
                )
                .size(40.dp),
            contentAlignment = Alignment.Center,
        ) {
            ItemIcon(state.iconType.Icon())
        }
        Spacer(Modifier.width(16.dp))
        ItemInfo(state.title, state.duration, state.additionalInfo)

        // Adds an empty info block below the item
        if (isLoading) {
            // Empty strings are not null, so this block still lays out both gray lines and their
            // 4dp spacers, only with no text in them.
            ItemInfo(AnnotatedText(), "", "")
        }
    }
}

@Composable
private fun ItemInfo(
    title: AnnotatedText,
    duration: String?,
    additionalInfo: String?
) {
    Column {
        // Every line here is capped at one line, so longer text is clipped rather than wrapping
        // the row taller.
        Text(title.annotatedString, maxLines = 1)
        // A null value skips both the spacer and the line, so an item with neither extra shows
        // just its title.
        if (duration != null) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = duration,
                color = Color.Gray,
                maxLines = 1
            )
        }
        if (additionalInfo != null) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = additionalInfo,
                color = Color.Gray,
                maxLines = 1
            )
        }
    }
}

/**
 * The when is exhaustive, so adding an IconType entry won't compile until it is mapped here. The
 * icons are placeholders: a disc in a colour of its own per kind.
 */
private fun LocationItemState.IconType.Icon(): Color = when(this) {
    LocationItemState.IconType.Pin -> Color(0xFF1565C0)
    LocationItemState.IconType.Hotel -> Color(0xFF6A1B9A)
    LocationItemState.IconType.Poi -> Color(0xFFEF6C00)
    LocationItemState.IconType.Recent -> Color(0xFF546E7A)
    LocationItemState.IconType.Nearby -> Color(0xFF2E7D32)
}
