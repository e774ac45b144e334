package di

/** A screen that injects its child fragments: dagger's [dagger.android.HasAndroidInjector]. */
typealias AndroidInjectorProvider = dagger.android.HasAndroidInjector
