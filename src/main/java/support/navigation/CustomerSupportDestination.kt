/*
 * Navigation route that opens the customer support screen. It builds its Intent from the stored
 * arguments when navigate is called.
 */
package support.navigation

import app.destination.DestinationFactory.CustomerSupportNavigationArgs
import app.navigation3.BaseRoute
import androidx.fragment.app.FragmentActivity
import com.teldevo.ui.screens.customersupport.CustomerSupportActivity
import java.util.Locale

internal class CustomerSupportDestination(
    private val args: CustomerSupportNavigationArgs,
): BaseRoute() {

    /**
     * Converts the language tag string to a Locale here. Locale.forLanguageTag does not throw on a
     * malformed tag.
     */
    override fun navigate(activity: FragmentActivity) {
        activity.startActivity(
            CustomerSupportActivity.createIntent(
                activity,
                args.info(),
                Locale.forLanguageTag(args.languageTag()),
                args.origin(),
                args.isFromNotification(),
                args.showChat(),
            )
        )
    }
}
