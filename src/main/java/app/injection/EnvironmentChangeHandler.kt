/*
 * Keeps environment storage in step with the active environment. For each environment the provider
 * emits, it first saves a snapshot of country, currency and locale. It then forwards every
 * changed-update from that environment's change stream to each registered saver, in list order.
 */
package app.injection

import app.environment.ChangedUpdate as EnvironmentChangedEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import languages.SettingsResponse

internal class EnvironmentChangeHandler(
    private val environmentProvider: EnvironmentProvider,
    private val environmentChangeSavers: List<EnvironmentChangeSaver>,
    private val storage: EnvironmentStorage,
    scope: CoroutineScope,
) {
    private fun SettingsResponse.saveSnapshot() {
        storage.setCountry(endpoints.countryCode.value)
        storage.setCurrency(currency.code)
        storage.setLanguage(userSettings.locale.toString())
    }

    init {
        scope.launch {
            environmentProvider
                .environments
                .collect {
                    // A child coroutine per environment lets the outer collect keep receiving new
                    // environments while earlier change streams are still collected. Those earlier
                    // streams are not cancelled here.
                    launch {
                        it.state.settings.saveSnapshot()

                        it.changes
                            .collect {
                                if (it is EnvironmentChangedEvent) {
                                    environmentChangeSavers.forEach { environmentChangeSaver ->
                                        environmentChangeSaver.handle(it)
                                    }
                                }
                            }
                    }
                }
        }
    }
}
