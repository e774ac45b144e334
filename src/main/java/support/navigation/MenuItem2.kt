package support.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A row of the customer support screen: its [type] (see app.datetime.CustomerSupportItemsBuilder),
 * its [text], and for a contact the contact's [key] and [icon] (0, none).
 */
@Parcelize
class MenuItem2 @JvmOverloads constructor(
    val type: Int,
    val text: String,
    val key: String? = null,
    val icon: Int = 0,
) : Parcelable
