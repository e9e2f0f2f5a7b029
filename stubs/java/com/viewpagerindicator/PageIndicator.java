// Stand-in for the ViewPagerIndicator library (com.viewpagerindicator), which no registry serves:
// only the members that the app calls, written here.
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * A page indicator bound to a ViewPager: it follows the pager's page and forwards page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
