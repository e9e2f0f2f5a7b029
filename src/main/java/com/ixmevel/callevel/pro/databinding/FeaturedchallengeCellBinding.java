/*
 * Binds a featured challenge cell that holds an RKViewPager and an RKCirclePageIndicator under a
 * RelativeLayout root. inflate builds the cell from the layout resource and can add it to a
 * parent, then bind looks up both children by id and throws if either is absent.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.component.RKCirclePageIndicator;
import com.ixmevel.callevel.ui.other.RKViewPager;

public final class FeaturedchallengeCellBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RKCirclePageIndicator indicator;

    @NonNull
    public final RKViewPager pager;

    private FeaturedchallengeCellBinding(@NonNull RelativeLayout rootView,
            @NonNull RKCirclePageIndicator indicator, @NonNull RKViewPager pager) {
        this.rootView = rootView;
        this.indicator = indicator;
        this.pager = pager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeaturedchallengeCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.featuredchallenge_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeaturedchallengeCellBinding bind(@NonNull View rootView) {
        // id is declared before the labelled block so it still holds the failing id after a break.
        int id;
        missingId: {
            // The indicator is checked before the pager, so if both are absent, the error names
            // the indicator.
            id = R.id.indicator;
            RKCirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            id = R.id.pager;
            RKViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The cast requires the cell's top element to be a RelativeLayout; with any other root
            // this throws ClassCastException once both children have been found.
            return new FeaturedchallengeCellBinding((RelativeLayout) rootView, indicator, pager);
        }
        // getResourceName turns the integer id into its resource name, so the NullPointerException
        // says which of the two views is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
