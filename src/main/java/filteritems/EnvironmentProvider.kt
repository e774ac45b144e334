package filteritems

import com.teldevo.shared.common.model.Value

/** Told when a value of a filter's list is chosen or cleared. */
interface EnvironmentProvider {
    fun onValueToggled(value: Value, active: Boolean)
}
