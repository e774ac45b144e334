package buttons

import androidx.compose.runtime.Composable
import ui.theme.component.HtgPillButton

/** The kit's pill button. */
@Composable
fun PillButton(onClick: () -> Unit, text: String) = HtgPillButton(onClick = onClick, text = text)
