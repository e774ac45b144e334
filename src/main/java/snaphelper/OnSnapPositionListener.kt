package snaphelper

/** Told the adapter position of the item a snap helper settled on, each time it changes. */
interface OnSnapPositionListener {
    fun onSnapPositionChanged(position: Int)
}
