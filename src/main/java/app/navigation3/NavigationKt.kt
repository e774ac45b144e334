package app.navigation3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import app.extensions.readArgument
import app.extensions.readSavedArgument
import kotlin.reflect.KClass

/**
 * Retrieves the arguments passed with a route.
 * The function uses [declaringClass] for getting the argument.
 */
inline fun <T : Any, reified Arg> T.retrieveFromBundle(bundle: Bundle): Arg? =
    bundle.readArgument<Arg>(javaClass.declaringClass.name)

/**
 * Retrieves the arguments passed with a route.
 * The function uses [declaringClass] for getting the argument.
 */
inline fun <T : Any, reified Arg> T.retrieveFromSavedState(savedStateHandle: SavedStateHandle): Arg? =
    savedStateHandle.readSavedArgument<Arg>(javaClass.declaringClass.name)

/**
 * Starts an intent for an in-app navigation route with an extra.
 */
fun <T : NavigationRoute> T.startActivityWithExtra(context: Context, kClass: KClass<*>, extra: Parcelable) {
    // The target is kClass directly; no intent factory or "fragment" extra is involved.
    context.startActivity(Intent(context, kClass.java).apply {
        // The key is the route's runtime class name, the same key routeName() gives.
        val key = this@startActivityWithExtra.javaClass.name
        putExtra(key, extra)
    })
}
