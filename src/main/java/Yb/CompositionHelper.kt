package Yb

import offerprice.PriceStateFactory

/** Shows offers' prices as price compositions. */
typealias CompositionHelper = PriceStateFactory
