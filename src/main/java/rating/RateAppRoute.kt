package rating

/** The rate-app card's "yes": Play's in-app review, or the store listing where it can't be asked for. */
typealias RateAppRoute = app.navigation6.ReviewPromptAction
