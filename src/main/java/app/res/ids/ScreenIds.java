/*
 * Holds resource IDs for the dialog holder and holder activity as reassignable static fields.
 */
package app.res.ids;

public abstract class ScreenIds {
   public static int dialog_holder_fragment = 2131493041;
   public static int fragment_holder_activity = 2131493058;
}
