/*
 * Dagger factory that creates a new TrackingContext on every get. instance() returns one shared
 * factory, which the nested holder class creates on its first access through Java's
 * class-initialization rules.
 */
package app.tracking3;

public final class ContextProvider implements dagger.internal.Factory<TrackingContext> {
   public static ContextProvider instance() {
      return InstanceHolder.getInstance();
   }

   public static TrackingContext create() {
      return new TrackingContext();
   }

   @Override
   public TrackingContext get() {
      return create();
   }

   private abstract static class InstanceHolder {
      private static final ContextProvider INSTANCE = new ContextProvider();

      static ContextProvider getInstance() {
         return INSTANCE;
      }
   }
}
