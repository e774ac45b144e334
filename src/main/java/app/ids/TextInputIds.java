/*
 * Exposes two view identifiers as static ints; neither is final, so code can reassign them.
 */
package app.ids;

public abstract class TextInputIds {
    public static int tiet_input = 2131297704;
    public static int wrapper_input = 2131297940;
}
