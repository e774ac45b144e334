/*
 * Holds a place's map area without ever changing it: a center point and a box given by its
 * north-east and south-west corners, each a latitude and longitude pair. Values are stored exactly
 * as passed. Nothing checks their ranges or that the corners are in order, and a null center or
 * box is kept as it is.
 */
package location;

import com.teldevo.shared.common.model.filters.LatLon;

/** The map area of a place: its box and, when known, its center. */
public final class LocationBounds {
    private final Point center;
    private final Box box;

    public LocationBounds(Point center, Box box) {
        this.center = center;
        this.box = box;
    }

    public Point center() {
        return center;
    }

    public Box box() {
        return box;
    }

    /** The corners of the area. */
    public static final class Box {
        private final Point northEast;
        private final Point southWest;

        public Box(Point northEast, Point southWest) {
            this.northEast = northEast;
            this.southWest = southWest;
        }

        public Point northEast() {
            return northEast;
        }

        public Point southWest() {
            return southWest;
        }
    }

    /** A point on the map. */
    public static final class Point {
        private final double latitude;
        private final double longitude;

        public Point(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double latitude() {
            return latitude;
        }

        public double longitude() {
            return longitude;
        }

        /**
         * Converts the point into the shared filter model's LatLon, passing latitude first, then
         * longitude.
         */
        public LatLon toLatLon() {
            return new LatLon(latitude, longitude);
        }
    }
}
