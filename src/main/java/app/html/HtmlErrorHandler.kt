/*
 * Turns HTML response exceptions into a screen that shows their HTML content. Exceptions pushed
 * into a subject are throttled, so a burst of them cannot open several screens at once.
 */
package app.html

import app.errors.logging.logException
import app.htmlhandler.HtmlHandler
import com.teldevo.MainApplication
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.errors.exceptions.webservices.HtmlResponseException
import com.teldevo.ui.screens.htmlcontent.HtmlContentActivity
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class HtmlErrorHandler : HtmlHandler {

    private val subject: PublishSubject<HtmlResponseException> = PublishSubject.create()

    init {
        // Only the first exception in each two-second window opens a screen, and later ones in
        // that window are dropped. Errors from the stream itself are logged under the HTML
        // response category.
        subject
            .throttleFirst(2000, TimeUnit.MILLISECONDS)
            .subscribe(
                { openHtmlContentScreen(it.htmlContent, it.encoding) },
                { it.logException(AppErrorCategory.htmlResponse) },
            )
    }

    override fun handleHtmlResponse(ex: HtmlResponseException) {
        subject.onNext(ex)
    }

    private fun openHtmlContentScreen(htmlContent: String, encoding: String) {
        // Does nothing when no activity is current or the HTML content screen is already in front.
        if (!MainApplication.requireInstance.hasCurrentActivity() || HtmlContentActivity::class.java == MainApplication.requireInstance.currentActivityClass) return
        MainApplication.requireInstance.startActivity(HtmlContentActivity.createIntent(MainApplication.requireInstance, htmlContent, encoding))
    }
}
