package di

import dagger.android.AndroidInjector

/**
 * Implemented by screens that inject their child fragments; null when they have no injector yet.
 */
interface HasInjector {
    val androidInjectorOrNull: AndroidInjector<Any>?
}
