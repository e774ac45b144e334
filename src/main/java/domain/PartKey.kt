package domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The placeholder of a paragraph part in its template, e.g. "{link}". */
@Parcelize
data class PartKey(val value: String) : Parcelable
