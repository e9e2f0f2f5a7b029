package com.ixmevel.callevel.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.ui.databinding.HeaderCellBinding;

/**
 * A section header: a title at the start and an optional text at the end.
 */
public class HeaderCell extends LinearLayout {
    private final HeaderCellBinding binding;

    public HeaderCell(Context context) {
        this(context, null);
    }

    public HeaderCell(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderCell(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = HeaderCellBinding.inflate(LayoutInflater.from(context), this);
        binding.labelTitleEnd.setVisibility(GONE);
    }

    public void setTitleStart(@Nullable CharSequence title) {
        binding.labelTitleStart.setText(title);
    }

    /**
     * An empty or null text hides the end label.
     */
    public void setTitleEnd(@Nullable CharSequence title) {
        binding.labelTitleEnd.setText(title);
        binding.labelTitleEnd.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }
}
