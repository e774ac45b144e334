package navigation

import app.navigation3.NavigationRoute

/**
 * Route to the sign-in bottom sheet.
 */
interface SignInBottomSheetDialogRouteFactory {
    fun create(): NavigationRoute
}
