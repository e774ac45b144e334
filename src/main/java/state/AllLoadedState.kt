package state

import source.CacheSource

/**
 * All resources are loaded, from [source]; [isFresh] tells whether they are still current.
 */
interface AllLoadedState : CombinedLocaleFactory {
    val source: CacheSource

    fun isFresh(): Boolean
}
