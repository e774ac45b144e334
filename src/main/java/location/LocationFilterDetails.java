/*
 * Describes a search location without ever changing it: display strings, the server's kind as a
 * LocationType, a place id and its LocationBounds. All of these are stored as passed, with no
 * checks, so any of them may be null.
 */
package location;

/** Where a search looks: the place, its kind and map area. */
public final class LocationFilterDetails {
    private final String name;
    private final String label;
    private final LocationType type;
    private final String title;
    private final String placeId;
    private final LocationBounds bounds;

    public LocationFilterDetails(String name, String label, LocationType type, String title, String placeId, LocationBounds bounds) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.title = title;
        this.placeId = placeId;
        this.bounds = bounds;
    }

    public String name() {
        return name;
    }

    public String label() {
        return label;
    }

    public LocationType type() {
        return type;
    }

    public String title() {
        return title;
    }

    public String placeId() {
        return placeId;
    }

    public LocationBounds bounds() {
        return bounds;
    }

    /** The kind of place, with the value the server names it by. */
    public enum LocationType {
        REGION("region"),
        CITY("city"),
        PLACE("place"),
        COORDINATES("coordinates");

        /**
         * The string the server names this kind by. Renaming the constant does not change it, and
         * changing it alters what is matched against the server.
         */
        public final String value;

        LocationType(String value) {
            this.value = value;
        }
    }
}
