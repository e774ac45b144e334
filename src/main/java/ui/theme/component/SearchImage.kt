package ui.theme.component

/**
 * Content shown as an image.
 */
public sealed class SearchImage {
    /**
     * The only subclass, so a when over SearchImage needs just this branch.
     */
    public data class Image(public val imageProvider: ImageProvider) : SearchImage()
}
