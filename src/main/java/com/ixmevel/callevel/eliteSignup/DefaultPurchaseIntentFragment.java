/*
 * Fragment that inflates the package-intent layout, binds its scroll view and three tier cells
 * through the generated view binder, and can scroll the cell for a given purchase channel into
 * sight. scrollChannelIntoView relies on onCreateView having run first, because until then
 * scrollView is null and the call does nothing.
 */
package com.ixmevel.callevel.eliteSignup;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.component.TwoLineDisplayCellWithLargeIcon;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;

/**
 * Default PurchaseIntent Fragment.
 */

public class DefaultPurchaseIntentFragment extends BaseFragment {

    public final static String TAG = DefaultPurchaseIntentFragment.class.getSimpleName();

    private View layout;

    @BindView(R.id.packageIntentScrollView)
    ScrollView scrollView;

    @BindView(R.id.tier_weather)
    TwoLineDisplayCellWithLargeIcon weatherCell;

    @BindView(R.id.tier_training_plan)
    TwoLineDisplayCellWithLargeIcon premiumTrainingPlanCell;

    @BindView(R.id.tier_livetracking)
    TwoLineDisplayCellWithLargeIcon liveTrackingCell;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to its
        // container itself.
        layout = layoutInflater.inflate(R.layout.fragment_package_intent, viewGroup, false);
        ButterKnife.bind(this, layout);
        return layout;
    }

    /**
     * Scroll the portion of the view matching the passed in channel into view.
     */
    public void scrollChannelIntoView(PurchaseChannel channel) {
        if (scrollView != null) {
            View viewToScroll = null;

            // Channels other than these three leave viewToScroll null, so nothing scrolls.
            switch(channel) {
                case TRIP_WEATHER:
                    viewToScroll = weatherCell;
                    break;
                case BROADCAST_LIVE:
                    viewToScroll = liveTrackingCell;
                    break;
                case TRAINING_PLAN_SIGNUP:
                    viewToScroll = premiumTrainingPlanCell;
                    break;
            }

            if (viewToScroll != null) {
                Rect offset = new Rect();
                scrollView.getHitRect(offset);

                // This is the scroll distance that lines the cell's bottom edge up with the bottom
                // of the visible area, measured from the top of the cell's parent. For example, a
                // bottom of 1500 in a 1000-pixel-high scroll view gives 500, while a cell already
                // in view gives zero or less and no scroll happens.
                final int yScrollDelta = viewToScroll.getBottom() - scrollView.getHeight();
                if (yScrollDelta > 0) {
                    // Posting defers the scroll to the view's message queue, so it runs after work
                    // already queued there.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, yScrollDelta);
                        }
                    });
                }
            }
        }
    }
}
