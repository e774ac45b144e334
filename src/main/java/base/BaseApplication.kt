package base

import android.app.Application
import dagger.android.HasAndroidInjector

/**
 * The app's Application: hosts dagger-android injection, so activities, fragments and services
 * get their members from [androidInjector].
 */
abstract class BaseApplication : Application(), HasAndroidInjector
