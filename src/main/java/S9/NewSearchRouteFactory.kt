package S9

/**
 * Opens the new-search form; its result comes back through V9.NewSearchResultRoute.
 */
interface NewSearchRouteFactory {

    /** What the form is opened for. */
    enum class FormType {
        NEW_SEARCH,
    }
}
