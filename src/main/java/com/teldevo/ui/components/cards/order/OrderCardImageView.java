/*
 * Card view that inflates its own layout and shows one remote image in it, loaded with Glide each
 * time a URL is set. setImageUrl stores the URL and starts the load right away, so the latest call
 * decides what the image view shows.
 */
package com.teldevo.ui.components.cards.order;

import app.resources.IntKeys;

import app.ui.databinding.OrderCardImageViewBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import viewutils.ImageLoadingHelper;

public class OrderCardImageView extends ConstraintLayout {
    /**
     * Kept in a field so loadImage can read it; it is not read anywhere else.
     */
    private String imageUrl;
    private final OrderCardImageViewBinding binding;

    public OrderCardImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderCardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates with attachToParent true, so the layout's root becomes a child of this
        // ConstraintLayout.
        binding = OrderCardImageViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    private void loadImage() {
        // The image is center-cropped to fill the view and asked for at the highest loading
        // priority.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .autoClone()
                .priority(Priority.IMMEDIATE);

        // The helper is passed these options together with a context before the request is built.
        ImageLoadingHelper.applyDefaults(requestOptions, binding.getRoot().getContext());

        Glide.with(binding.image.getContext())
                .load(imageUrl)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade(
                        getResources().getInteger(IntKeys.anim_duration_blink)
                ))
                .into(binding.image);
    }

    /**
     * Each call starts a new load into the same view, even when the URL has not changed.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        loadImage();
    }
}
