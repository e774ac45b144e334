package settings

/** An object whose [state] is injected (see [ViewModelInjector]). */
class ViewModelInjectable {
    @JvmField
    var state: SearchState? = null
}

/** The state [ViewModelInjector] injects. */
class SearchState
