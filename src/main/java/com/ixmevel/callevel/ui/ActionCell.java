package com.ixmevel.callevel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.ixmevel.callevel.ui.databinding.ActionCellBinding;

import io.reactivex.Observable;

/**
 * A list cell with a title, an optional subtitle, start and end icons, an end text and an optional
 * switch. Parts that were given no content stay hidden.
 */
public class ActionCell extends LinearLayout {
    private final ActionCellBinding binding;
    private ActionCellMode actionCellMode = ActionCellMode.DISPLAY;

    public ActionCell(Context context) {
        this(context, null);
    }

    public ActionCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ActionCellBinding.inflate(LayoutInflater.from(context), this);
        binding.labelSubtitle.setVisibility(GONE);
        binding.labelEnd.setVisibility(GONE);
        binding.imvStartIcon.setVisibility(GONE);
        binding.imvEndIcon.setVisibility(GONE);
        binding.switchToggle.setVisibility(GONE);
    }

    public void setTitle(@Nullable CharSequence title) {
        binding.labelTitle.setText(title);
    }

    public CharSequence getTitle() {
        return binding.labelTitle.getText();
    }

    public CharSequence getSubtitle() {
        return binding.labelSubtitle.getText();
    }

    public AppCompatSpinner getSpinner() {
        return binding.spinner;
    }

    public ActionCellMode getActionCellMode() {
        return actionCellMode;
    }

    /**
     * DISCLOSURE shows the forward arrow at the end; DISPLAY hides it and stops the cell taking taps.
     */
    public void setActionCellMode(ActionCellMode mode) {
        actionCellMode = mode;
        if (mode == ActionCellMode.DISCLOSURE) {
            setEndIcon(AppCompatResources.getDrawable(getContext(), R.drawable.ic_forward_arrow));
            setClickable(true);
        } else {
            setEndIcon(null);
            setClickable(false);
        }
    }

    /**
     * An empty or null subtitle hides the line.
     */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        binding.labelSubtitle.setText(subtitle);
        binding.labelSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    public void setStartIcon(@Nullable Drawable icon) {
        binding.imvStartIcon.setImageDrawable(icon);
        binding.imvStartIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setEndIcon(@Nullable Drawable icon) {
        binding.imvEndIcon.setImageDrawable(icon);
        binding.imvEndIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setEndText(@Nullable CharSequence text) {
        binding.labelEnd.setText(text);
        binding.labelEnd.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public String getEndText() {
        return binding.labelEnd.getText().toString();
    }

    /**
     * Loads the image at url into the start icon, cropped to a circle; the placeholder shows while
     * it loads, when it fails and when url is null.
     */
    public void loadRoundedStartIcon(@Nullable String url, @DrawableRes int placeholder) {
        binding.imvStartIcon.setVisibility(VISIBLE);
        Glide.with(getContext())
                .load(url)
                .circleCrop()
                .placeholder(placeholder)
                .error(placeholder)
                .fallback(placeholder)
                .into(binding.imvStartIcon);
    }

    /**
     * Loads the avatar at url into the start icon, cropped to a circle.
     */
    public void setStartIconAvatarUrl(@Nullable String url) {
        binding.imvStartIcon.setVisibility(VISIBLE);
        Glide.with(getContext())
                .load(url)
                .circleCrop()
                .into(binding.imvStartIcon);
    }

    /**
     * Keeps the title to a single line, ending in an ellipsis.
     */
    public void forceTitleSingle() {
        binding.labelTitle.setMaxLines(1);
        binding.labelTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Shows the switch and sets its state.
     */
    public void setChecked(boolean checked) {
        binding.switchToggle.setVisibility(VISIBLE);
        binding.switchToggle.setChecked(checked);
    }

    public boolean isChecked() {
        return binding.switchToggle.isChecked();
    }

    /**
     * The switch's checked state: the current one on subscribe, then each change.
     */
    public Observable<Boolean> checkedChanges() {
        return RxCompoundButton.checkedChanges(binding.switchToggle);
    }

    public void setOnCheckedChangedListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        binding.switchToggle.setVisibility(VISIBLE);
        binding.switchToggle.setOnCheckedChangeListener(listener);
    }
}
