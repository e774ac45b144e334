package help

import androidx.annotation.StringRes

/**
 * One question of the help entry list: the step it leads to and the text shown for it.
 */
data class HelpEntry(
    val type: HelpEntryType,
    @StringRes val title: Int,
)
