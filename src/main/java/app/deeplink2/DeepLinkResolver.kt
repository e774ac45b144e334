package app.deeplink2

import android.net.Uri
import com.teldevo.feature.shared.base.activity.BaseActivity
import com.teldevo.shared.common.model.DeepLinkData
import io.reactivex.subjects.Subject

/**
 * Turns a deep link into results (mostly navigation routes) pushed to [resultCollector], which is
 * completed or failed once the link is handled.
 */
interface DeepLinkResolver {
    suspend fun handle(
        activity: BaseActivity,
        uri: Uri,
        deepLinkData: DeepLinkData?,
        resultCollector: Subject<Any>,
    )
}
