/*
 * Provides a ViewPager whose swiping can be switched off. It treats any HorizontalScrollView child
 * as able to scroll, so a horizontal drag inside one goes to that child instead of turning the
 * page. Both touch methods delegate to ViewPager, and an IllegalArgumentException from it is
 * logged and the event reported as unhandled.
 */
package com.ixmevel.callevel.ui.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.ixmevel.callevel.logging.log.LogUtil;

public class RKViewPager extends ViewPager {

	private static final String TAG = RKViewPager.class.getName();

	/**
	 * Only the two touch methods read this flag. When it is false, they return false at once, so
	 * the pager neither intercepts nor consumes touches.
	 */
	private boolean isPagingEnabled = true;

	public RKViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Claims scrollability for any HorizontalScrollView without checking dx or its current
		// scroll position. The child therefore keeps the drag even at its edge.
		if (v instanceof HorizontalScrollView) {
			return true;
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isPagingEnabled)
			return false;

		/*
		 * Catch the pointer index out of bounds error thrown by the
		 * platform during multi-touch.
		 */

		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "Android bug: pointer index out of bounds error", e);
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPagingEnabled)
			return false;
		try {
			// A caught exception ends this event as unconsumed, the same result as having paging
			// disabled.
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			LogUtil.e(TAG, "Android bug: pointer index out of bounds error", e);
			return false;
		}
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	public void setPagingEnabled(boolean isPagingEnabled) {
		this.isPagingEnabled = isPagingEnabled;
	}

}
