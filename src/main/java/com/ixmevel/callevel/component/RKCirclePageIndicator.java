package com.ixmevel.callevel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * The circle page indicator of the app's pagers; like {@link RKLinePageIndicator}, touches can be
 * turned off so the user cannot page through it.
 */
public class RKCirclePageIndicator extends CirclePageIndicator {

	/**
	 * Paging is on until setPagingEnabled(false) is called.
	 */
	boolean isPagingEnabled = true;

	public RKCirclePageIndicator(Context context) {
		super(context);
	}

	public RKCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RKCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isPagingEnabled) {
			return false;
		} else {
			return super.onTouchEvent(ev);
		}
	}

	public void setPagingEnabled(boolean isPagingEnabled) {
		this.isPagingEnabled = isPagingEnabled;
	}
}
