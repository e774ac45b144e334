package injection

/** The filters screen's name for [Injector]. */
typealias FragmentInjector = Injector
