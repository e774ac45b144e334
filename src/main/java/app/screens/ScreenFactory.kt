package app.screens

import android.os.Parcelable
import app.navigation3.NavigationRoute
import kotlinx.parcelize.Parcelize

/** Builds the route of a screen from its arguments. */
interface ScreenFactory<A : Parcelable> {
    fun createScreen(args: A): NavigationRoute

    /** The add-on [addonId] of the basket [basketId]. */
    @Parcelize
    data class ScreenArgs(val basketId: String, val addonId: String) : Parcelable
}
