/*
 * Exposes one resource identifier as a static int that is not final, so code can reassign it.
 */
package app.ids;

public abstract class LayoutIds {
    public static int view_input_field = 2131493299;
}
