package com.teldevo

/** Hands out the factory of the app's component, the composition root [AppGraph]. */
object AppComponentFactory {
    @JvmStatic
    fun get(): AppComponent.Factory = AppComponent.Factory { AppGraph(it) }
}
