package com.ixmevel.callevel.goals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.ui.extensions.ComponentExtensionsKt;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An Android Mega Cell Layout that shows an icon, a title/goal, and a description/progress message.
 * This component's first line text supports wrapping unlike the base {@link TwoLineDisplayCellWithIcon}.
 * The spacing of this component is also automatically determined, rather than relying on consumer defined height.
 */
public class GoalMegaCellTwoLineDisplayCellWithIcon extends TwoLineDisplayCellWithIcon {

    /**
     * Upper bound on first-line lines, and also the target the padding math counts missing lines
     * against.
     */
    private final int maxFirstTextLines = 2;
    /**
     * Records whether formatSpaceListener is attached, so add and remove each reach the observer
     * at most once per state change.
     */
    private final AtomicBoolean spaceFormatRegistered = new AtomicBoolean(false);

    /**
     * Creates a {@link GoalMegaCellTwoLineDisplayCellWithIcon} with the provided {@link Context} and {@link AttributeSet}.
     * Provided context and attributes will be used to instantiate the cell layout and its properties.
     *
     * @param context The context provided for this layout
     * @param attrs The attributes provided to customize the cell layout component
     */
    public GoalMegaCellTwoLineDisplayCellWithIcon(Context context, AttributeSet attrs) {
        // The super constructor inflates through the override below and looks up the views. This
        // class's other fields are assigned only after it returns, so formatSpacing has to come
        // after this call.
        super(context, attrs);

        // Facilitate layout spacing changes in case of ellipsized text
        formatSpacing();
    }

    /*
        When text is too large to fit on the provided number of lines, we need to auto-format the layout.
        In the case of a single ellipsized line of text, we need to move the first line and pad the layout to anchor it center.
     */
    private void formatSpaceHandler() {
        // Detach first so the handler runs once: the padding change below starts another layout
        // pass, which would otherwise call it again.
        registerFormatSpaceListener(false);

        final int halfTextSize = getHalfTextSize(firstLineTextView);

        // Set anchor pixels to compensate for line height within textview
        int anchorPad = 2;
        // Example: text size 30px gives halfTextSize 15. If this returns 1, the pad is 15 * (2 -
        // 1) = 15px top and bottom. A result of -1, or one already at maxFirstTextLines, falls
        // through to the second-line check.
        int anchorGap = ComponentExtensionsKt.autoSizeLines(firstLineTextView, halfTextSize, maxFirstTextLines, false);
        if ((anchorGap != -1) && (anchorGap < maxFirstTextLines)) {
            anchorPad = halfTextSize * (maxFirstTextLines - anchorGap);
        } else if (secondLineTextView.getVisibility() == GONE) {
            // With no second line, pad by half of its text size so the lone first line sits
            // centred.
            anchorPad = getHalfTextSize(secondLineTextView);
        }

        // Pad the layout to push the first line text to anchor the layout
        cellLayout.setPadding(0, anchorPad, 0, anchorPad);
    }

    /*
        Get half height of provided text view in pixels.
     */
    private int getHalfTextSize(@NonNull final TextView textView) {
        // Type cast textSize to int and halve it
        return (int)textView.getTextSize() / 2;
    }

    /*
        Add or remove OnGlobalLayoutListener from firstLineTextView during layout phase.
     */
    private void registerFormatSpaceListener(final boolean register) {
        final boolean expectedValue = !register;
        // Succeeds only when the state actually flips, so repeated register(true) or
        // register(false) calls do nothing.
        if (spaceFormatRegistered.compareAndSet(expectedValue, register)) {
            final ViewTreeObserver observer = firstLineTextView.getViewTreeObserver();
            if (register) {
                // Register listener globally
                observer.addOnGlobalLayoutListener(formatSpaceListener);
            } else {
                // Unregister listener from global subscription
                observer.removeOnGlobalLayoutListener(formatSpaceListener);
            }
        }
    }

    /*
        The OnGlobalLayoutListener that allows us to catch the layout event and auto-format our text layout.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener formatSpaceListener = this::formatSpaceHandler;

    /*
        Format spacing and layout of goals cell with space capable of text formatting (wrapping).
     */
    public void formatSpacing() {
        setFirstLineWrap();
        // Wrapping is set before the listener attaches, so the layout pass that fires it already
        // measures two lines.
        registerFormatSpaceListener(true);
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public View inflateComponentView(@NonNull final Context context) {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // This layout must still hold the ids icon, firstLineText, secondLineText and
        // megaCellLayout, because the base populateComponentSubviews looks them up.
        return inflater.inflate(R.layout.goal_mega_cell_display_cell_two_line_icon, this);
    }

    /**
     * Make the first text line wrap and scale with available space.
     */
    public void setFirstLineWrap() {
        firstLineTextView.setSingleLine(false);
        firstLineTextView.setMaxLines(maxFirstTextLines);
    }
}
