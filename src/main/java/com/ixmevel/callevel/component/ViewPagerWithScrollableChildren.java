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

    private Set<View> scrollableChildren = new HashSet<View>();

    public ViewPagerWithScrollableChildren(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent m) {

        // Let touches on a visible scrollable child go to the child instead of paging
        for (View v : scrollableChildren) {
            // Hidden children keep their bounds, so they are skipped or they would block paging.
            if (!v.isShown()) {
                continue;
            }

            Rect r = new Rect();
            v.getHitRect(r);

            // Direct children report their hit rect in scrolled content coordinates
            if (v.getParent() == this) {
                // Event points are relative to the visible area, not the scrolled content. For
                // example, a child at left 1080 on page two, with scrollX 1080, maps to 0.
                r.left -= getScrollX();
                r.right -= getScrollX();

                r.top -= getScrollY();
                r.bottom -= getScrollY();
            }

            if (r.contains((int) m.getX(), (int) m.getY())) {
                LogUtil.d("ViewPagerWithScrollableChildren", "ignoring touch event");
                // Not intercepting leaves the whole gesture to the child.
                return false;
            }
        }

        return super.onInterceptTouchEvent(m);
    }

}
