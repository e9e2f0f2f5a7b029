package com.ixmevel.callevel.ui.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function0;

/**
 * A header over a section of a list: a title, an optional count and an end icon, drawn from its
 * {@link NavigationSectionHeaderData}.
 */
public class NavigationSectionHeader extends LinearLayout {

    private final TextView titleView;
    private final TextView countView;
    private final ImageView endIconView;
    private NavigationSectionHeaderData data =
            new NavigationSectionHeaderData("", null, null, false, false, null, null, null, null);

    public NavigationSectionHeader(Context context) {
        this(context, null);
    }

    public NavigationSectionHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSectionHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleView = new TextView(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        countView = new TextView(context);
        addView(countView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        endIconView = new ImageView(context);
        addView(endIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    public NavigationSectionHeaderData getData() {
        return data;
    }

    /**
     * Redraws the header; a count or end icon that is null is hidden. A tap on the row runs
     * onRowClick, else action; a tap on the end icon runs onEndIconTap.
     */
    public void setData(@NonNull NavigationSectionHeaderData data) {
        this.data = data;
        titleView.setText(data.getTitle());
        final Integer count = data.getCount() != null ? data.getCount() : data.getAmount();
        countView.setVisibility(count == null ? View.GONE : View.VISIBLE);
        countView.setText(count == null ? null : String.valueOf(count));

        final NavigationSectionEndIcon endIcon = data.getEndIcon();
        endIconView.setVisibility(endIcon == null ? View.GONE : View.VISIBLE);
        if (endIcon != null) {
            endIconView.setImageResource(endIcon.getIconRes());
        }
        final Function0<kotlin.Unit> endTap = data.getOnEndIconTap();
        endIconView.setOnClickListener(endTap == null ? null : v -> endTap.invoke());

        final Function0<kotlin.Unit> rowClick = data.getOnRowClick() != null ? data.getOnRowClick() : data.getAction();
        setOnClickListener(rowClick == null ? null : v -> rowClick.invoke());
        setClickable(rowClick != null);
    }
}
