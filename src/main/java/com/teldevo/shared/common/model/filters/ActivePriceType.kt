package com.teldevo.shared.common.model.filters

/** The chosen price type ([PriceFilter.getActivePriceType], [PriceFilter.setActivePriceType]) as a property. */
var PriceFilter.activePriceType: PriceFilter.PriceType?
    get() = getActivePriceType()
    set(value) = setActivePriceType(value)
