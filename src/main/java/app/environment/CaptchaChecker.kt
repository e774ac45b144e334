package app.environment

/**
 * Tells whether a page asks the user to solve a captcha.
 */
interface CaptchaChecker {
    fun isRecaptchaScript(html: String): Boolean
}
