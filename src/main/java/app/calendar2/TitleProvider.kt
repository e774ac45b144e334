package app.calendar2

import android.content.res.Resources

/** A title that needs the app's resources. */
fun interface TitleProvider {
    fun resolve(resources: Resources): CharSequence
}
