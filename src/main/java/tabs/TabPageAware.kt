package tabs

import kotlin.reflect.KClass

/**
 * A fragment shown as a page of one of the bottom tabs. The tab host finds the page of type
 * [pageClass] and hands it over through [set] when the fragment registers with it.
 */
interface TabPageAware<P : Any> {
    val pageClass: KClass<P>

    fun set(tabPage: P)
}
