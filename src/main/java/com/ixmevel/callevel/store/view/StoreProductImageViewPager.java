package com.ixmevel.callevel.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen product images. A touch it cannot page with (e.g. one that
 * arrives while a page is being torn down) is ignored rather than thrown.
 */
public class StoreProductImageViewPager extends ViewPager {

    public StoreProductImageViewPager(Context context) {
        super(context);
    }

    public StoreProductImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
