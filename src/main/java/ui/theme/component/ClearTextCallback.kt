package ui.theme.component

/**
 * Clears the field by reporting an empty value.
 */
internal class ClearTextCallback(private val onValueChange: (String) -> Unit) : () -> Unit {
    /**
     * Passes an empty String rather than null, because onValueChange takes a non-null String.
     */
    override fun invoke() = onValueChange("")
}
