/*
 * Builds one LocationContent test fixture whose location id and every text field are derived from
 * the given LocationName's value. Fixtures for different names can therefore be told apart, and
 * the same name always gives the same text.
 */
package app.testdata

import app.attribute.AttributeHolderFactory
import app.content.ContentSection
import app.content.LocationContent
import app.content.LocationName
import app.filter.location.LocationAttributes
import app.location.LocationId

/**
 * Factory for creating testdata for location content.
 */
object LocationContentFactory {

    fun createLocationContent(name: LocationName): LocationContent {
        // For a name whose value is "berlin", the id becomes "location_id_berlin". The same id
        // feeds the attribute holder below, so the content and its attributes point at the same
        // location.
        val locationId = LocationId("location_id_${name.value}")
        val locationAttributes =
            AttributeHolderFactory.create(LocationAttributes(locationId))
        // original is fixed to true, and exactly one content section is produced, already
        // expanded.
        return LocationContent(
            original = true,
            name = name,
            attributes = locationAttributes,
            heading = "Heading Html ${name.value}",
            subheading = "Subheading Html ${name.value}",
            subheadingAlt = "Alt subheading Html ${name.value}",
            contentSections = listOf(
                ContentSection(
                    isExpanded = true,
                    html = "Specific ${name.value}"
                )
            ),
            originalState = "Original State ${name.value}",
            alternativeState = "Alternative State ${name.value}"
        )
    }
}
