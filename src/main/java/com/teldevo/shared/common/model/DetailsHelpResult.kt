package com.teldevo.shared.common.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The help of an offer: questions guests ask about it, each with its answer. A paragraph may hold
 * placeholders (%key%) that its [EntryContent.parts] fill with a text or a link.
 */
@Parcelize
data class DetailsHelpResult(val content: List<Item> = emptyList()) : Parcelable {

    /** One question ([question]) of kind [type] (e.g. "price", "extraCosts", "cancellation") and its [answer]. */
    @Parcelize
    data class Item(val type: String, val question: Entry, val answer: Entry) : Parcelable

    /** The paragraphs of a question or an answer. */
    @Parcelize
    data class Entry(val content: List<EntryContent>) : Parcelable

    /** One paragraph and what fills its placeholders. */
    @Parcelize
    data class EntryContent(val paragraph: String?, val parts: List<Part>?) : Parcelable

    /** Fills the placeholder %[key]% with [text], a link to [link] when [type] is "link". */
    @Parcelize
    data class Part(val key: String, val type: String, val text: String, val link: String? = null) : Parcelable
}
