package conditions

import com.teldevo.ui.screens.frontdoor.FrontDoorViewModel

/**
 * Promotions are reloaded only while they are shown; hidden promotions load again when they are
 * next shown.
 */
fun FrontDoorViewModel.shouldReloadPromotions(): Boolean =
    promotionsManager.observeVisibility().blockingFirst(false)
