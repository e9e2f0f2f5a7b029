/*
 * Fills an info screen from a view binding: onCreate inflates the layout, keeps its five views in
 * fields, and sets the image and texts from the resource ids that subclasses return. The accept
 * button calls the abstract onAcceptButtonClick; the reject button calls onRejectButtonClick,
 * which finishes the activity unless it is overridden.
 */
package com.ixmevel.callevel.ui.base;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ixmevel.callevel.ui.databinding.ActivityInfoLayoutBinding;

/**
 * Info screen with an image, a title, a message and an accept and a reject button. Subclasses give
 * the resources and handle the buttons.
 */
public abstract class BaseRKInfoActivity extends BaseActivity {

    protected ImageView imageView;
    protected TextView titleView;
    protected TextView messageView;
    protected Button acceptButton;
    protected Button rejectButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ActivityInfoLayoutBinding binding = ActivityInfoLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        imageView = binding.image;
        titleView = binding.title;
        messageView = binding.message;
        acceptButton = binding.acceptButton;
        rejectButton = binding.rejectButton;

        // The resource getters run inside onCreate, so they can't rely on subclass state that is
        // set after super.onCreate returns.
        imageView.setImageResource(getImageResource());
        titleView.setText(getTitleResource());
        // The message goes through setMessage instead of a direct setText, so an override can show
        // other text without calling getMessageResource.
        setMessage();
        acceptButton.setText(getAcceptResource());
        rejectButton.setText(getRejectResource());

        acceptButton.setOnClickListener(v -> onAcceptButtonClick());
        rejectButton.setOnClickListener(v -> onRejectButtonClick());
    }

    /**
     * Shows the message resource; subclasses whose message is not a resource override this.
     */
    protected void setMessage() {
        messageView.setText(getMessageResource());
    }

    protected abstract void onAcceptButtonClick();

    protected void onRejectButtonClick() {
        finish();
    }

    @StringRes
    protected abstract int getTitleResource();

    @DrawableRes
    protected abstract int getImageResource();

    @StringRes
    protected abstract int getMessageResource();

    @StringRes
    protected abstract int getAcceptResource();

    @StringRes
    protected abstract int getRejectResource();
}
