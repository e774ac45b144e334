package app.loading;

/**
 * Four load outcomes; declaration order fixes ordinal() and values() order.
 */
public enum LoadState {
   NOT_LOADED,
   LOADED,
   INCOMPLETE,
   NOT_AVAILABLE;

   private static final Ag.a_2 ENTRIES = Ag.b_2.a(values());
}
