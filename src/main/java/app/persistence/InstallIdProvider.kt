/*
 * Exposes AppPersistentState's install id as an InstallIdSource, read once at construction.
 */
package app.persistence

import identity.InstallIdSource

class InstallIdProvider(
    appPersistentState: AppPersistentState
) : InstallIdSource {
    override val installId: String =
        appPersistentState.installId
}
