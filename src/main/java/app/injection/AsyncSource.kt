package app.injection

import io.reactivex.Single
import settings.AbTestItem
import settings.MarketInfo
import settings.UserSettingItem

/**
 * The environment's settings, A/B tests and markets as the debug screens list them.
 */
interface AsyncSource {
    fun loadUserSettings(): Single<List<UserSettingItem>>

    fun loadAbTests(): Single<List<AbTestItem>>

    fun loadMarkets(): Single<List<MarketInfo>>
}
