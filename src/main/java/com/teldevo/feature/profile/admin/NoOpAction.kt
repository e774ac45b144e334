/*
 * A single shared callback whose invoke does nothing when called.
 */
package com.teldevo.feature.profile.admin

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
