package app.injection

import app.coroutines.AppCoroutineScope
import app.environment.ClickIdGenerator

/**
 * The environment module: what the environment parts of the graph are built from.
 */
internal class HintedState {

    fun menuItem(): MenuItem2 = MenuItem2()

    /** Click ids are sized by the click-id lengths of the current environment. */
    fun clickIdGenerator(environmentProvider: EnvironmentProvider): ClickIdGenerator =
        ClickIdGenerator(environmentProvider().state.settings.clickIdLengths)

    /**
     * The handler that keeps the device's environment choices: the savers run in this order on
     * each change.
     */
    fun offerRequest(
        environmentProvider: EnvironmentProvider,
        coroutineScope: AppCoroutineScope,
        environmentStorage: EnvironmentStorage,
        abTestSaver: ContactFormInputItem,
        countryStorageUpdater: CountryStorageUpdater,
        currencyStorageUpdater: CurrencyStorageUpdater,
        languageStorageUpdater: SizingModifierDelegate,
    ): EnvironmentChangeHandler = EnvironmentChangeHandler(
        environmentProvider,
        listOf(abTestSaver, countryStorageUpdater, currencyStorageUpdater, languageStorageUpdater),
        environmentStorage,
        coroutineScope,
    )

    companion object {
        @JvmField
        val instance = HintedState()
    }
}
