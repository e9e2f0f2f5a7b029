/*
 * A selectable list row built from an inflated layout. The constructor hides the subtitle and
 * start icon and makes the check mark invisible, and each setter shows its view only when it is
 * given content. The checked state lives only in the check mark's visibility, so isChecked and
 * setChecked both read and write that one view.
 */
package com.ixmevel.callevel.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.ui.databinding.SingleSelectionCheckmarkCellBinding;

/**
 * A list cell with a title that shows a check mark while it is the chosen one of its list.
 */
public class SingleSelectionCheckmarkCell extends LinearLayout {
    private final SingleSelectionCheckmarkCellBinding binding;

    public SingleSelectionCheckmarkCell(Context context) {
        this(context, null);
    }

    public SingleSelectionCheckmarkCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectionCheckmarkCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the cell's layout into this view; every accessor below goes through this
        // binding.
        binding = SingleSelectionCheckmarkCellBinding.inflate(LayoutInflater.from(context), this);
        binding.labelSubtitle.setVisibility(GONE);
        binding.imvStartIcon.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the check mark's space, so checking or unchecking a row
        // does not shift its title.
        binding.checkMark.setVisibility(INVISIBLE);
    }

    public void setTitle(@Nullable CharSequence title) {
        binding.labelTitle.setText(title);
    }

    public CharSequence getTitle() {
        return binding.labelTitle.getText();
    }

    /**
     * An empty or null subtitle hides the line.
     */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        binding.labelSubtitle.setText(subtitle);
        binding.labelSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
    }

    /**
     * A null icon hides the start icon.
     */
    public void setStartIcon(@Nullable Drawable icon) {
        binding.imvStartIcon.setImageDrawable(icon);
        binding.imvStartIcon.setVisibility(icon == null ? GONE : VISIBLE);
    }

    @Nullable
    public Drawable getStartIcon() {
        return binding.imvStartIcon.getDrawable();
    }

    /**
     * There is no separate flag: a check mark made visible by any other path also reads as
     * checked.
     */
    public boolean isChecked() {
        return binding.checkMark.getVisibility() == VISIBLE;
    }

    public void setChecked(boolean checked) {
        binding.checkMark.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
