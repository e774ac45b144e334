package ui.theme.component;

import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;

/**
 * Heights here are in pixels, whereas the TopBarDefaults heights are in dp. Converting between
 * them requires screen density.
 */
public interface TopBarScrollBehavior {

    /**
     * The maximum height, in pixels, of the app-bar.
     */
    float getMaxHeightPx();

    /**
     * The minimum height, in pixels, of the app-bar.
     */
    float getMinHeightPx();

    /**
     * A fraction representing how collapsed the app bar is.
     *
     * @see #getMinHeightPx
     * @see #getMaxHeightPx
     */
    float getCollapsedFraction();

    /**
     * A nested-scroll connection for the top app bar to participate in nested scrolling.
     */
    NestedScrollConnection getNestedScrollConnection();
}
