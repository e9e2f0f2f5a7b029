/*
 * Stops the pager from intercepting touches that land inside any visible view in its
 * scrollable-children set, so that view gets the gesture. Any other touch goes to the RKViewPager
 * interception logic.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.ui.other.RKViewPager;

import java.util.HashSet;
import java.util.Set;

public class ViewPagerWithScrollableChildren extends RKViewPager {

    /**
     * A HashSet, so the same view is checked only once.
     */
    private Set<View> scrollableChildren = new HashSet<View>();

    public ViewPagerWithScrollableChildren(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Let touches on a visible scrollable child go to the child instead of paging
        for (View child : scrollableChildren) {
            // Views that are hidden, or have a hidden ancestor, never block paging.
            if (!child.isShown()) {
                continue;
            }

            Rect hitRect = new Rect();
            child.getHitRect(hitRect);

            // Direct children report their hit rect in scrolled content coordinates
            if (child.getParent() == this) {
                // Subtracting the pager's scroll offset puts the rect in the event's frame. For
                // example, with scrollX 1080, a left edge of 1080 becomes 0.
                hitRect.left -= getScrollX();
                hitRect.right -= getScrollX();

                hitRect.top -= getScrollY();
                hitRect.bottom -= getScrollY();
            }

            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                LogUtil.d("ViewPagerWithScrollableChildren", "ignoring touch event");
                // Returning false means the pager does not intercept, so the child keeps the
                // event.
                return false;
            }
        }

        return super.onInterceptTouchEvent(event);
    }

}
