// Stands in for Glide's DrawableTransitionOptions (com.bumptech.glide.load.resource.drawable) under its shrunk name.
package q0;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class j_2 {
    private j_2() {
    }

    /** withCrossFade() */
    public static DrawableTransitionOptions j() {
        return DrawableTransitionOptions.withCrossFade();
    }

    /** withCrossFade(int duration) */
    public static DrawableTransitionOptions k(int duration) {
        return DrawableTransitionOptions.withCrossFade(duration);
    }
}
