// Stand-in for castorflex's VerticalViewPager (not served by any registry here): own code.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages the user flips up and down. This stand-in keeps the pager's API (adapter,
 * current item, page listeners) and pages as a plain ViewPager does.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
