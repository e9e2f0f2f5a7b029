/*
 * A ViewPager whose swipe paging can be switched off through setPagingEnabled, a flag that both
 * touch handlers check before passing events to the superclass. Both handlers also catch
 * IllegalArgumentException from the superclass, log it, and report the event as unhandled.
 */
package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.logging.log.LogUtil;

/* custom subclass of ViewPager to make paging able to be turned on or off */
public class RKViewPager extends ViewPager {
    private final static String TAG = RKViewPager.class.getName();

    private boolean isPagingEnabled = true;

    public RKViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any HorizontalScrollView as scrollable lets a horizontal scroller inside a
        // page take the drag instead of the pager turning the page.
        if (v instanceof HorizontalScrollView) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while disabled means the pager neither intercepts nor consumes touches,
        // so its children still receive them.
        if (!this.isPagingEnabled) {
            return false;
        }

        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "Android bug: pointer index out of bounds error", e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isPagingEnabled) {
            return false;
        }

        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, "Android bug: pointer index out of bounds error", e);
            return false;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Takes effect on the next touch event; the flag starts out true.
     */
    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }
}
