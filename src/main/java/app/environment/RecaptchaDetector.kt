/*
 * Flags HTML as reCAPTCHA when it references recaptcha/api.js, ignoring case.
 */
package app.environment

class RecaptchaDetector : CaptchaChecker {

    override fun isRecaptchaScript(html: String) = html.contains("recaptcha/api.js", true)
}
