package base

import android.app.Application
import dagger.android.HasAndroidInjector

/**
 * The app's Application: hosts dagger-android injection, so activities, fragments and services
 * get their members from [androidInjector]. The Application itself is injected in [onCreate], so
 * its members are set once super.onCreate() returns.
 */
abstract class BaseApplication : Application(), HasAndroidInjector {
    override fun onCreate() {
        super.onCreate()
        androidInjector().inject(this)
    }
}
