package provider

import androidx.fragment.app.Fragment
import kotlin.reflect.KClass

/**
 * Supplies the fragment class that hosts dialogs opened by dialog routes.
 */
interface FragmentClassProvider {
    val dialogHolderClass: KClass<out Fragment>
}
