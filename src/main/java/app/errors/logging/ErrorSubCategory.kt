package app.errors.logging

/** Defines specific subcategory of error within [ErrorCategory] */
data class HtgErrorSubCategory(
    val category: ErrorCategory,
    val value: String,

    /** If true, duplicates of this subcategory are skipped */
    val skipDuplication: Boolean
) {
    /** Lets a subcategory also be read in call form, e.g. `AppErrorCategory.tracking()`. */
    operator fun invoke(): HtgErrorSubCategory = this
}
