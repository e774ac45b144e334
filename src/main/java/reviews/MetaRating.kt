/*
 * One rating category with its label, numeric value and display text.
 */
package reviews

data class MetaRating(val label: String, val value: Float, val valueLabel: String)
