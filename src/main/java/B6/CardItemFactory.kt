package B6

import promotions.PromotionViewFactory

/** Builds the card views shown in the front door's promotion list. */
typealias CardItemFactory = PromotionViewFactory
