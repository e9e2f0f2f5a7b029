/*
 * A two-line cell with an icon whose first line wraps to at most two lines and whose vertical
 * padding changes with how much text is shown. The inherited constructor inflates this class's own
 * layout through the overridden inflateComponentView. formatSpacing then turns on wrapping and
 * registers a one-shot global-layout listener. After layout, the listener works out the top and
 * bottom padding from the first line's measured line count and the second line's visibility.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoalMegaCellTwoLineDisplayCellWithIcon extends TwoLineDisplayCellWithIcon {

    private final int maxFirstTextLines = 2;
    /**
     * Tracks whether the listener is attached so that repeated register or unregister calls do
     * nothing extra.
     */
    private final AtomicBoolean spaceFormatRegistered = new AtomicBoolean(false);
    private final ViewTreeObserver.OnGlobalLayoutListener formatSpaceListener = this::formatSpaceHandler;

    public GoalMegaCellTwoLineDisplayCellWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        formatSpacing();
    }

    private void formatSpaceHandler() {
        // Unregisters first, so each formatSpacing call yields at most one padding pass.
        registerFormatSpaceListener(false);
        int padding;

        int heightHalfLine = getHalfTextSize(firstLineTextView);
        int textLinesTaken = ComponentExtensionsKt.autoSizeLines(firstLineTextView, heightHalfLine, maxFirstTextLines, false);

        // A result of -1 counts as no usable line count. With text size 40px, so half is 20, and
        // the text on one of two lines, one line is left uncovered and the padding is 20px top and
        // bottom.
        if (textLinesTaken != -1 && textLinesTaken < maxFirstTextLines) {
            int coveredLines = maxFirstTextLines - textLinesTaken;
            padding = heightHalfLine * coveredLines;
        } else if (secondLineTextView.getVisibility() == View.GONE) {
            padding = getHalfTextSize(secondLineTextView);
        } else {
            // default
            padding = maxFirstTextLines;
        }
        cellLayout.setPadding(0, padding, 0, padding);
    }

    private int getHalfTextSize(TextView textView) {
        // Pixel size truncated and then halved with integer division, e.g. 41.5 becomes 41 and
        // then 20.
        int textSize = (int) textView.getTextSize();

        return textSize / 2;
    }

    private void registerFormatSpaceListener(boolean register) {
        // The add or remove runs only if the flag actually changes state.
        if (spaceFormatRegistered.compareAndSet(!register, register)) {
            ViewTreeObserver vto = firstLineTextView.getViewTreeObserver();

            if (register) {
                vto.addOnGlobalLayoutListener(formatSpaceListener);
            } else {
                vto.removeOnGlobalLayoutListener(formatSpaceListener);
            }
        }
    }

    public void formatSpacing() {
        setFirstLineWrap();
        registerFormatSpaceListener(true);
    }

    @Override
    public View inflateComponentView(final Context aContext) {
        LayoutInflater LI = (LayoutInflater)
                aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        return LI.inflate(R.layout.goal_mega_cell_display_cell_two_line_icon, this);
    }

    public void setFirstLineWrap() {
        firstLineTextView.setSingleLine(false);
        firstLineTextView.setMaxLines(maxFirstTextLines);
    }
}
