/*
 * Dagger factory that builds a new SearchSpanSizeLookup on every get call. It passes in the
 * Context that the injected provider returns at that moment, not one cached when the factory was
 * made.
 */
package app.context.factory;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory {
   private final javax.inject.Provider contextProvider;

   public ContextFactory(javax.inject.Provider androidContext) {
      this.contextProvider = androidContext;
   }

   public static ContextFactory create(javax.inject.Provider androidContext) {
      return new ContextFactory(androidContext);
   }

   public static SearchSpanSizeLookup newInstance(Context context) {
      return new SearchSpanSizeLookup(context);
   }

   @Override
   public SearchSpanSizeLookup get() {
      return newInstance((Context)this.contextProvider.get());
   }
}
