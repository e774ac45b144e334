/*
 * Screen route that opens AdminSettingsFragment; its intent factory getter returns the factory
 * passed in through the constructor.
 */
package com.teldevo.feature.profile.admin

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute

class AdminSettingsNavigation(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
) : ScreenRoute() {
    override val fragmentClass = AdminSettingsFragment::class
    override val intentFactory: FragmentHolderActivityIntentFactory
        get() = fragmentHolderActivityIntentFactory
}
