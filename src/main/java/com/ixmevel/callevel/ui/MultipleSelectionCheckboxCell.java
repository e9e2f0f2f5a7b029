package com.ixmevel.callevel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.ui.databinding.MultipleSelectionCheckboxCellBinding;

/**
 * A list cell with a title and a checkbox, one of several that can be checked together. Cells
 * added with {@link #addSubCell(View)} show under it while it is expanded.
 */
public class MultipleSelectionCheckboxCell extends LinearLayout {
    private final MultipleSelectionCheckboxCellBinding binding;
    private boolean expanded;

    public MultipleSelectionCheckboxCell(Context context) {
        this(context, null);
    }

    public MultipleSelectionCheckboxCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleSelectionCheckboxCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        binding = MultipleSelectionCheckboxCellBinding.inflate(LayoutInflater.from(context), this);
        // The cell handles the taps, so the box itself only shows the state.
        binding.checkbox.setClickable(false);
        binding.labelSubtitle.setVisibility(GONE);
        binding.expandIndicatorRight.setVisibility(GONE);
        binding.checkboxChildrenContainer.setVisibility(GONE);
    }

    public CharSequence getTitle() {
        return binding.labelTitle.getText();
    }

    public void setTitle(@Nullable CharSequence title) {
        binding.labelTitle.setText(title);
    }

    /**
     * A subtitle under the title; an empty one hides the line again.
     */
    public void setSubtitle(@Nullable CharSequence subtitle) {
        binding.labelSubtitle.setText(subtitle);
        binding.labelSubtitle.setVisibility(subtitle == null || subtitle.length() == 0 ? GONE : VISIBLE);
    }

    public boolean isChecked() {
        return binding.checkbox.isChecked();
    }

    public void setChecked(boolean checked) {
        binding.checkbox.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        binding.checkbox.setEnabled(enabled);
        binding.labelTitle.setEnabled(enabled);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        binding.checkboxChildrenContainer.setVisibility(expanded ? VISIBLE : GONE);
        binding.expandIndicatorRight.setRotation(expanded ? 180f : 0f);
    }

    /**
     * Adds a view under the cell, shown while the cell is expanded.
     */
    public void addSubCell(View subCell) {
        binding.checkboxChildrenContainer.addView(subCell);
        binding.expandIndicatorRight.setVisibility(VISIBLE);
    }
}
