package autocomplete

/** Told when the autocomplete screen opens and closes. */
interface AutocompleteListener {
    fun onOpened()

    fun onClosed()
}
