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
