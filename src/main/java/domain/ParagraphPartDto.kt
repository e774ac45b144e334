package domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import network.BaseUrl

/**
 * One part of a paragraph as sent by the API: the [text] that fills the placeholder [key] of the
 * template, how it is shown ([type]), and the address it opens when it is a link.
 */
@Parcelize
data class ParagraphPartDto(
    private val key: PartKey,
    private val text: String,
    private val type: String,
    private val link: BaseUrl?,
) : Parcelable {
    fun key(): PartKey = key

    fun text(): String = text

    fun type(): String = type

    fun link(): BaseUrl? = link
}
