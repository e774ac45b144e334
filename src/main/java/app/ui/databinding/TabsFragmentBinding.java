/*
 * Inflates or binds the tabs screen layout and keeps direct references to its content frame, the
 * bottom navigation and its frame, and a ComposeView. inflate hands off to bind, which runs one
 * findViewById per child. The root ConstraintLayout is stored twice, as rootView for getRoot and
 * as tfContainer.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.teldevo.R;
import com.teldevo.bottomnav.BottomNavigationView;

/**
 * View binding of layout tabs_fragment: the tab pages' container above the bottom navigation bar.
 */
public final class TabsFragmentBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout tfContainer;

    @NonNull
    public final FrameLayout tfContent;

    @NonNull
    public final FrameLayout tfBottomNavigationContainer;

    @NonNull
    public final BottomNavigationView tfBottomNavigation;

    @NonNull
    public final ComposeView tfComposeView;

    private TabsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout tfContent,
                                @NonNull FrameLayout tfBottomNavigationContainer,
                                @NonNull BottomNavigationView tfBottomNavigation,
                                @NonNull ComposeView tfComposeView) {
        this.rootView = rootView;
        // tfContainer is the root itself, not a separate child, so changes made through either
        // field touch the same ConstraintLayout.
        this.tfContainer = rootView;
        this.tfContent = tfContent;
        this.tfBottomNavigationContainer = tfBottomNavigationContainer;
        this.tfBottomNavigation = tfBottomNavigation;
        this.tfComposeView = tfComposeView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The parent is passed only to give the root matching layout params. Attaching happens
        // below, so bind always receives the inflated layout's root rather than the parent.
        View root = inflater.inflate(R.layout.tabs_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsFragmentBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view handed in is not a ConstraintLayout.
        return new TabsFragmentBinding((ConstraintLayout) rootView,
                rootView.findViewById(R.id.tfContent),
                rootView.findViewById(R.id.tfBottomNavigationContainer),
                rootView.findViewById(R.id.tfBottomNavigation),
                rootView.findViewById(R.id.tfComposeView));
    }
}
