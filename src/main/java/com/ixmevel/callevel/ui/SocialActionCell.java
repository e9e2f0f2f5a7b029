package com.ixmevel.callevel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.ui.databinding.SocialActionCellBinding;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import kotlin.Unit;

/**
 * A list cell for people and their activities: a start icon, a title and an optional subtitle, and
 * at the end either a button or a tag carrying the end text, or nothing ({@link EndMode}).
 */
public class SocialActionCell extends ConstraintLayout {

    /** What the end of the cell shows; the end text goes on it. */
    public enum EndMode {
        HIDDEN, BUTTON_PRIMARY, BUTTON_SECONDARY, BUTTON_TERTIARY, TAG_PRIMARY, TAG_SECONDARY
    }

    /** PRIMARY shows the title in the regular text colour, SECONDARY in the muted one. */
    public enum TextMode {
        PRIMARY, SECONDARY
    }

    private final SocialActionCellBinding binding;
    private EndMode endMode = EndMode.HIDDEN;
    private TextMode textMode = TextMode.PRIMARY;
    @Nullable
    private Drawable startIcon;

    public SocialActionCell(Context context) {
        this(context, null);
    }

    public SocialActionCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialActionCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = SocialActionCellBinding.inflate(LayoutInflater.from(context), this);
        binding.labelSubtitle.setVisibility(GONE);
        binding.imvStartIcon.setVisibility(GONE);
        setEndMode(EndMode.HIDDEN);
    }

    @Nullable
    public CharSequence getTitle() {
        return binding.labelTitle.getText();
    }

    public void setTitle(@Nullable CharSequence title) {
        binding.labelTitle.setText(title);
    }

    @Nullable
    public CharSequence getSubtitle() {
        return binding.labelSubtitle.getText();
    }

    /**
     * An empty or null subtitle hides the line.
     */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        binding.labelSubtitle.setText(subtitle);
        binding.labelSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    @Nullable
    public Drawable getStartIcon() {
        return startIcon;
    }

    public void setStartIcon(@Nullable Drawable icon) {
        startIcon = icon;
        binding.imvStartIcon.setImageDrawable(icon);
        binding.imvStartIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    @NonNull
    public TextMode getTextMode() {
        return textMode;
    }

    public void setTextMode(@NonNull TextMode textMode) {
        this.textMode = textMode;
        int color = textMode == TextMode.PRIMARY ? R.color.foundationDarkest : R.color.tertiaryText;
        binding.labelTitle.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    @NonNull
    public EndMode getEndMode() {
        return endMode;
    }

    /**
     * Shows the button or the tag that the mode names and hides the other.
     */
    public void setEndMode(@NonNull EndMode endMode) {
        this.endMode = endMode;
        boolean button = endMode == EndMode.BUTTON_PRIMARY || endMode == EndMode.BUTTON_SECONDARY
                || endMode == EndMode.BUTTON_TERTIARY;
        boolean tag = endMode == EndMode.TAG_PRIMARY || endMode == EndMode.TAG_SECONDARY;
        binding.button.setVisibility(button ? VISIBLE : GONE);
        binding.tag.setVisibility(tag ? VISIBLE : GONE);
        if (tag) {
            binding.tag.setMode(endMode == EndMode.TAG_PRIMARY ? Tag.Mode.PRIMARY : Tag.Mode.SECONDARY);
        }
    }

    @Nullable
    public CharSequence getEndText() {
        return binding.button.getVisibility() == VISIBLE ? binding.button.getText() : binding.tag.getText();
    }

    /**
     * The text of the end button and of the end tag; {@link #setEndMode} picks which one shows.
     */
    public void setEndText(@Nullable CharSequence text) {
        binding.button.setText(text);
        binding.tag.setText(text);
    }

    /**
     * Taps on the end button.
     */
    @NonNull
    public Observable<Unit> getButtonClicks() {
        return RxView.clicks(binding.button).map(ignored -> Unit.INSTANCE);
    }
}
