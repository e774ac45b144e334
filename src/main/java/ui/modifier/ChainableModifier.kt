package ui.modifier

/**
 * Aggregates the individual modifier scopes into one chainable type.
 */
interface ChainableModifier :
    SizeModifier<ChainableModifier>,
    BackgroundScope<ChainableModifier>,
    PaddingModifier<ChainableModifier>,
    GraphicsLayerScope2<ChainableModifier>,
    ClickableScope<ChainableModifier>,
    BorderScope<ChainableModifier>,
    ElevationBackgroundScope<ChainableModifier>,
    NestedScrollModifier<ChainableModifier>,
    WindowInsetsModifier<ChainableModifier>,
    VerticalScrollModifier<ChainableModifier>,
    ZIndexModifier<ChainableModifier>,
    OnGloballyPositionedModifier<ChainableModifier>,
    AspectRatioScope<ChainableModifier>,
    LayoutScope,
    ChainedModifier
 {
    /**
     * The default instance wraps an empty Modifier, so chains can start from ChainableModifier
     * itself.
     */
    companion object : ChainableModifier by app.ui.modifier.RowModifierImpl() {
        @JvmField
        val DEFAULT: ChainableModifier = this
    }
}
