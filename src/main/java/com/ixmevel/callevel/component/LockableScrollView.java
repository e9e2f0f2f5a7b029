package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    private boolean isScrollable = true;

    public LockableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // While locked, never intercept, so child views still get their touches.
        if (!isScrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Only a new gesture is refused while locked. Returning false on ACTION_DOWN makes
            // this view miss the rest of that gesture, but a gesture already under way keeps
            // scrolling.
            case MotionEvent.ACTION_DOWN:
                if (isScrollable) {
                    return super.onTouchEvent(ev);
                }
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Controls the ability to scroll the scroll view vertically.
     * @param isEnable true will make the view scrollable and false will make it not scrollable.
     */
    public void setScrollingEnabled(final boolean isEnable) {
        // Takes effect from the next touch event.
        isScrollable = isEnable;
    }
}
