/*
 * Builds a spanned info message from a paragraph by replacing each placeholder part with its text
 * as a clickable span.
 */
package contactform

import android.text.SpannedString
import com.teldevo.feature.contactform.api.model.ContactFormGetResponse
import com.teldevo.shared.common.model.PlaceholderPart
import spannable.SpannableUtils

class InfoMessageFormatter {

  fun buildMessage(
    content: ContactFormGetResponse.InfoMessageContent,
    onClick: (PlaceholderPart) -> Unit
  ): SpannedString {
    return SpannableUtils.buildSpannedString(
      content.paragraph
    ) {
      // Each key is wrapped in percent signs, so key link matches %link% in the paragraph, and a
      // click reports that part to onClick; null parts leave the paragraph plain.
      content.parts?.forEach { part ->
        SpannableUtils.replaceWithSpan(
          this@buildSpannedString,
          String.format("%%%s%%", part.key),
          part.text,
          SpannableUtils.clickableSpan(this@buildSpannedString) { onClick(part) }
        )
      }
    }
  }

  private companion object
}
