package support

import com.teldevo.shared.common.model.CustomerSupportInfo
import io.reactivex.Observable

/**
 * The customer support contacts of the current market, loaded when first needed.
 */
interface CustomerSupport {
    /** The contacts: the loaded ones, or the result of loading them now. */
    fun observeInfo(): Observable<CustomerSupportInfo>

    /** Forgets the loaded contacts, so the next read loads them for the current environment. */
    fun clear()
}
