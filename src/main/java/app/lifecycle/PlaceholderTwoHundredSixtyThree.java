/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package app.lifecycle;

public abstract class PlaceholderTwoHundredSixtyThree {
}
