package support

import api.MainApi
import config.CustomerSupportInfoProvider
import com.teldevo.shared.common.model.CustomerSupportInfo
import io.reactivex.Observable

/**
 * Loads the customer support contacts of the current market from the main API when they are
 * first read, and keeps them until [clear]. A failed load is forgotten, so the next read retries.
 * [getInfo] gives the contacts last loaded.
 */
class CustomerSupportRepository(private val mainApi: MainApi) : CustomerSupport, CustomerSupportInfoProvider {

    private var info: Observable<CustomerSupportInfo>? = null
    private var loaded: CustomerSupportInfo? = null
    private var generation = 0

    override fun getInfo(): CustomerSupportInfo? = loaded

    @Synchronized
    override fun observeInfo(): Observable<CustomerSupportInfo> =
        info ?: generation.let { gen ->
            mainApi.getCustomerSupportInfo()
                .toObservable()
                .doOnNext { setLoaded(gen, it) }
                .doOnError { clearIfCurrent(gen) }
                .replay(1)
                .autoConnect()
                .also { info = it }
        }

    @Synchronized
    private fun setLoaded(gen: Int, value: CustomerSupportInfo) {
        if (gen == generation) loaded = value
    }

    @Synchronized
    private fun clearIfCurrent(gen: Int) {
        if (gen == generation) clear()
    }

    @Synchronized
    override fun clear() {
        generation++
        info = null
        loaded = null
    }
}
