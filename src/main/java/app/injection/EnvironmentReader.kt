/*
 * Exposes the environment's user settings, A/B tests and markets as RxJava Singles by wrapping
 * each read in rxSingle. Each loader looks up the environment inside the block, maps the
 * provider's items into settings-layer item types and gathers them into a list.
 */
package app.injection

import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import settings.AbTestItem
import settings.MarketInfo
import settings.UserSettingItem

internal class EnvironmentReader(
    private val environmentProvider: EnvironmentProvider,
) : AsyncSource {
    override fun loadUserSettings(): Single<List<UserSettingItem>> = rxSingle {
        environmentProvider()
            .userSettings()
            .map {
                UserSettingItem(
                    userSettingName = it.name,
                    userSettingValue = it.value.toString(),
                )
            }
            .toList()
    }

    override fun loadAbTests(): Single<List<AbTestItem>> = rxSingle {
        environmentProvider()
            .abTests()
            .map {
                AbTestItem(
                    abtestId = it.id,
                    abtestProperty = it.code,
                )
            }
            .toList()
    }

    override fun loadMarkets(): Single<List<MarketInfo>> = rxSingle {
        environmentProvider()
            .markets()
            .map {
                MarketInfo(
                    marketId = it.id,
                    shortCountry = it.country.toString(),
                    systemDomain = it.domain,
                    countryVisitorIp = it.visitor.ip,
                )
            }
            .toList()
    }
}
