/*
 * Extends the two-line icon cell with its own layout, a first line that wraps up to two lines, and
 * vertical padding on cellLayout. The constructor calls formatSpacing, which sets the wrap and
 * registers a one-shot global-layout listener. When the listener fires, it unregisters itself,
 * measures the first line with autoSizeLines, and sets equal top and bottom padding.
 */
package com.ixmevel.callevel.goals.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixmevel.callevel.goals.R;
import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoalMegaCellTwoLineDisplayCellWithIcon extends TwoLineDisplayCellWithIcon {
    private final int maxFirstTextLines = 2;
    private final AtomicBoolean spaceFormatRegistered = new AtomicBoolean(false);
    /**
     * Held in a field so the same listener instance reaches both add and remove.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener formatSpaceListener = this::formatSpaceHandler;

    public GoalMegaCellTwoLineDisplayCellWithIcon(Context context, AttributeSet attrs) {
        // The super constructor calls the overridden inflateComponentView before this class's
        // fields are assigned, so that override must not use them.
        super(context, attrs);
        formatSpacing();
    }

    private void formatSpaceHandler() {
        registerFormatSpaceListener(false);
        int halfTextSize = getHalfTextSize(firstLineTextView);
        int padSize = 2;
        int remainingLines = ComponentExtensionsKt.autoSizeLines(firstLineTextView, halfTextSize, maxFirstTextLines, false);
        // Example: a text size of 40 px gives halfTextSize 20. If autoSizeLines returns 1, padding
        // is (2 - 1) * 20 = 20 px. If it returns -1 or 2 and the second line is GONE, padding is
        // half that line's text size. Otherwise padding stays 2 px.
        if (remainingLines != -1 && remainingLines < maxFirstTextLines)
            padSize = (maxFirstTextLines - remainingLines) * halfTextSize;
        else if (secondLineTextView.getVisibility() == GONE)
            padSize = getHalfTextSize(secondLineTextView);
        cellLayout.setPadding(0, padSize, 0, padSize);
    }

    private int getHalfTextSize(TextView textView) {
        return (int) textView.getTextSize() / 2;
    }

    private void registerFormatSpaceListener(boolean on) {
        // compareAndSet from !on to on makes a repeated call a no-op, so the listener is never
        // added twice or removed when it is absent.
        if (spaceFormatRegistered.compareAndSet(!on, on)) {
            ViewTreeObserver vo = firstLineTextView.getViewTreeObserver();
            if (on) vo.addOnGlobalLayoutListener(formatSpaceListener);
            else vo.removeOnGlobalLayoutListener(formatSpaceListener);
        }
    }

    public void formatSpacing() {
        setFirstLineWrap();
        registerFormatSpaceListener(true);
    }

    @Override
    public View inflateComponentView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater.inflate(R.layout.goal_mega_cell_display_cell_two_line_icon, this);
    }

    public void setFirstLineWrap() {
        firstLineTextView.setSingleLine(false);
        firstLineTextView.setMaxLines(maxFirstTextLines);
    }
}
