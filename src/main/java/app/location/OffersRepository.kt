package app.location

import app.location.TopOffers

/** The offers the app loads outside a search: the top offers. */
typealias OffersRepository = TopOffers
