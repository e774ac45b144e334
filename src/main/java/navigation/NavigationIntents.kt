package navigation

import android.content.Intent
import android.net.Uri
import com.teldevo.shared.common.model.filters.LatLon

object NavigationIntents {

    /** An intent that lets a maps app show, and navigate to, [location]. */
    @JvmStatic
    fun createNavigateIntent(location: LatLon): Intent {
        val point = "${location.latitude},${location.longitude}"
        return Intent(Intent.ACTION_VIEW, Uri.parse("geo:$point?q=$point"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
