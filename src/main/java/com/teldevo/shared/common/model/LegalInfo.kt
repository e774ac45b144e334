package com.teldevo.shared.common.model

/** The legal information of an offer, text by text. */
class LegalInfo {
    /** One legal text; [additionalInfo] is more on it, shown in a sheet. */
    data class DescriptionInfo(val description: String, val additionalInfo: AdditionalInfo? = null)

    /** A sheet's [label] and its HTML [text]. */
    data class AdditionalInfo(val label: String, val text: String)
}
