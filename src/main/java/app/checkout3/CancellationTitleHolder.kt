/*
 * Reads the cancellation title string once, at construction, from the given resources.
 */
package app.checkout3

import android.content.res.Resources
import app.resources.StringResources

class CancellationTitleHolder(resources: Resources) {
    val cancellationTitle =
        resources.getString(StringResources.app_details_cancellation_title)
}
