package navigation

import android.content.Intent
import android.os.Bundle
import androidx.core.os.BundleCompat

/** The arguments an activity is started with, kept in its intent under [KEY]. */
object ActivityArgs {
    const val KEY = "activity_args"

    val parser = Parser

    fun put(intent: Intent, args: WishListEdit.Args): Intent = intent.putExtra(KEY, args)

    object Parser {
        fun parse(extras: Bundle): WishListEdit.Args? = BundleCompat.getParcelable(extras, KEY, WishListEdit.Args::class.java)
    }
}
