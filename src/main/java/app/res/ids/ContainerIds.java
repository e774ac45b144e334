/*
 * Holds fragment container view IDs as public static fields that can be reassigned.
 */
package app.res.ids;

public abstract class ContainerIds {
   public static int fragmentContainer = 2131296987;
   public static int dhfFragmentContainer = 2131296787;
}
