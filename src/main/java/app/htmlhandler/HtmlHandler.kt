package app.htmlhandler

import com.teldevo.shared.common.errors.exceptions.webservices.HtmlResponseException

/**
 * Shows the user the HTML pages the server answers with instead of data.
 */
interface HtmlHandler {
    fun handleHtmlResponse(ex: HtmlResponseException)
}
