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

    override fun getInfo(): CustomerSupportInfo? = loaded

    @Synchronized
    override fun observeInfo(): Observable<CustomerSupportInfo> =
        info ?: mainApi.getCustomerSupportInfo()
            .toObservable()
            .doOnNext { loaded = it }
            .doOnError { clear() }
            .replay(1)
            .autoConnect()
            .also { info = it }

    @Synchronized
    override fun clear() {
        info = null
        loaded = null
    }
}
