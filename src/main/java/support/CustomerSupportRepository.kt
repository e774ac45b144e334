package support

import api.MainApi
import com.teldevo.shared.common.model.CustomerSupportInfo
import io.reactivex.Observable

/**
 * Loads the customer support contacts of the current market from the main API when they are
 * first read, and keeps them until [clear]. A failed load is forgotten, so the next read retries.
 */
class CustomerSupportRepository(private val mainApi: MainApi) : CustomerSupport {

    private var info: Observable<CustomerSupportInfo>? = null

    @Synchronized
    override fun observeInfo(): Observable<CustomerSupportInfo> =
        info ?: mainApi.getCustomerSupportInfo()
            .toObservable()
            .doOnError { clear() }
            .replay(1)
            .autoConnect()
            .also { info = it }

    @Synchronized
    override fun clear() {
        info = null
    }
}
