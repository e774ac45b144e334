/*
 * Binds network_status_banner. bind looks up the card, icon and text under a FrameLayout root, and
 * inflate builds that root and hands it to bind. The fields are set once in the private
 * constructor and never change.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;
import com.teldevo.R;

/**
 * View binding of layout network_status_banner: the banner card with its icon and text.
 */
public final class NetworkStatusBannerBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCardView nsvCard;

    @NonNull
    public final ImageView nsvIcon;

    @NonNull
    public final TextView nsvText;

    private NetworkStatusBannerBinding(@NonNull FrameLayout rootView, @NonNull MaterialCardView nsvCard,
                                       @NonNull ImageView nsvIcon, @NonNull TextView nsvText) {
        this.rootView = rootView;
        this.nsvCard = nsvCard;
        this.nsvIcon = nsvIcon;
        this.nsvText = nsvText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NetworkStatusBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent and not attached, so the caller adds the root to a container
        // itself. The layout_ attributes of the XML root are not applied during this inflation.
        return bind(inflater.inflate(R.layout.network_status_banner, null, false));
    }

    @NonNull
    public static NetworkStatusBannerBinding bind(@NonNull View rootView) {
        // bind works on any view that is already inflated, but it casts that view to FrameLayout,
        // so any other root type throws.
        return new NetworkStatusBannerBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.nsv_card),
                rootView.findViewById(R.id.nsv_icon),
                rootView.findViewById(R.id.nsv_text));
    }
}
