/*
 * The first education page, with the same arguments and behavior as PageFragment but inflated from
 * its own layout. Its factory repeats PageFragment.create so that the instance it builds is a
 * FirstPageFragment.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.os.Bundle;

import com.ixmevel.callevel.logging.analytics.PurchaseChannel;

public class FirstPageFragment extends PageFragment {
    static FirstPageFragment create(final String title, final String text, final int backgroundResId,
                                    final boolean showCtaButton, final int pageNumber, final PurchaseChannel purchaseChannel) {
        FirstPageFragment fragment = new FirstPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putInt(ARG_BACKGROUND_RES, backgroundResId);
        args.putBoolean(ARG_SHOW_CTA, showCtaButton);
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        args.putParcelable("extraPurchaseChannel", purchaseChannel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    int getLayoutResId() {
        return 2131624130;
    }
}
