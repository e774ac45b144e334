/*
 * Builds the admin settings navigation route. createRoute ignores its Unit argument and delegates
 * to createScreen, which wraps the injected intent factory in a new AdminSettingsNavigation on
 * each call.
 */
package com.teldevo.feature.profile.admin

import app.navigation3.FragmentHolderActivityIntentFactory
import app.routing.RouteFactory
import app.navigation3.NavigationRoute

public class AdminSettingsIntentFactory(
    private val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory
) : RouteFactory<Unit> {
    override fun createRoute(args: Unit): NavigationRoute {
        return createScreen(args)
    }

    public fun createScreen(args: Unit): AdminSettingsNavigation {
        return AdminSettingsNavigation(
            fragmentHolderActivityIntentFactory
        )
    }
}
