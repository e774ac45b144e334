package Ab

import app.ui.databinding.FrontDoorBinding
import frontdoor.FrontDoorViews
import frontdoor.FrontDoorViewsImpl

/**
 * The views of the full-screen front door layout: the same views as [FrontDoorViewsImpl], shown
 * under the header image.
 */
class FrontDoorViewsLegacyImpl(binding: FrontDoorBinding) : FrontDoorViews by FrontDoorViewsImpl(binding) {
    override val isFullscreen: Boolean
        get() = true
}
