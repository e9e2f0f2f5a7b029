package com.ixmevel.callevel.ui;

import android.content.Context;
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
        binding = SingleSelectionCheckmarkCellBinding.inflate(LayoutInflater.from(context), this);
        binding.labelSubtitle.setVisibility(GONE);
        binding.imvStartIcon.setVisibility(GONE);
        binding.checkMark.setVisibility(INVISIBLE);
    }

    public void setTitle(@Nullable CharSequence title) {
        binding.labelTitle.setText(title);
    }

    public boolean isChecked() {
        return binding.checkMark.getVisibility() == VISIBLE;
    }

    public void setChecked(boolean checked) {
        binding.checkMark.setVisibility(checked ? VISIBLE : INVISIBLE);
    }
}
