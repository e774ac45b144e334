/*
 * Holds the nullable text fields for one sales argument. The tooltip defaults to null.
 */
package app.sales

data class SalesArgumentViewData(
    val label: String?,
    val iconName: String?,
    val typeName: String?,
    val toolTipText: String? = null
)
