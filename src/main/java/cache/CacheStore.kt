package cache

import job.CacheJob

/**
 * The cache a [CacheWriter] works on: [keys] names the entry, loaded content is put in with
 * [putCache] and content still to be loaded is fetched with [fetch].
 */
interface CacheStore {
    fun keys(): String

    fun putCache(job: CacheJob)

    fun fetch(job: CacheJob)
}
