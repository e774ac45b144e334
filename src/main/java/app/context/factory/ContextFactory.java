package app.context.factory;

import android.content.Context;

/**
 * Every get call builds a new SearchSpanSizeLookup, and nothing is cached, so each caller gets its
 * own instance.
 */
public final class ContextFactory implements Mf.c_2 {
   private final vg.a_2 contextProvider;

   public ContextFactory(vg.a_2 androidContext) {
      this.contextProvider = androidContext;
   }

   public static ContextFactory create(vg.a_2 androidContext) {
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
