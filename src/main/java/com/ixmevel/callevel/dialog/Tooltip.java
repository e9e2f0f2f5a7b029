package com.ixmevel.callevel.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/**
 * A tooltip bubble over a screen. It stays hidden until {@link #enableTooltip()}, and
 * {@link #alignTooltipTo(View)} centres it horizontally on the view it points at.
 */
public class Tooltip extends FrameLayout {

    private final TextView textView;

    public Tooltip(Context context) {
        this(context, null);
    }

    public Tooltip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Tooltip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setTooltipText(@StringRes int text) {
        textView.setText(text);
    }

    /**
     * Both views must be laid out; the tooltip moves so its centre is over the anchor's centre.
     */
    public void alignTooltipTo(View anchor) {
        final int[] anchorLocation = new int[2];
        final int[] tooltipLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        getLocationInWindow(tooltipLocation);
        final float anchorCentre = anchorLocation[0] + anchor.getWidth() / 2f;
        final float tooltipCentre = tooltipLocation[0] - getTranslationX() + getWidth() / 2f;
        setTranslationX(anchorCentre - tooltipCentre);
    }

    public void enableTooltip() {
        setVisibility(VISIBLE);
    }

    public void disableTooltip() {
        setVisibility(GONE);
    }
}
