package config

import com.teldevo.shared.common.model.CustomerSupportInfo

/** The customer support contacts of the current market, when they are loaded. */
interface CustomerSupportInfoProvider {
    fun getInfo(): CustomerSupportInfo?
}
