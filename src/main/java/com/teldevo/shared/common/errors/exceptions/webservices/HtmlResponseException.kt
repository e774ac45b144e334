package com.teldevo.shared.common.errors.exceptions.webservices

/**
 * The server answered with an HTML page (e.g. a captcha in front of it) where data was expected;
 * [htmlContent] is the page, in the character set [encoding].
 */
class HtmlResponseException(
    message: String,
    val htmlContent: String,
    val encoding: String,
) : Exception(message)
