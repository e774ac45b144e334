package com.teldevo.ui.views

/** Taps on a map. */
interface MapListener {
    fun onMapClick()
}
