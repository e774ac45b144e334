/*
 * Resolves the four chat form labels from string resources once, at construction, so later reads
 * return those same strings.
 */
package app.minoza

import android.content.res.Resources
import app.resources.StringResources

class ChatFieldLabelProvider(resources: Resources) {
    val firstNameLabel = resources.getString(StringResources.app_help_chat_first_name)
    val lastNameLabel = resources.getString(StringResources.app_help_chat_last_name)
    val emailLabel = resources.getString(StringResources.app_help_chat_email)
    val subjectLabel = resources.getString(StringResources.app_help_chat_subject)
}
