/*
 * Exposes the insights filter screen's views as final fields of a binding built from
 * R.layout.activity_insights_filter or from an existing tree. bind resolves two ActionCell rows,
 * two AppCompatSpinner controls and the included toolbar in that order. It throws with the missing
 * id's resource name on the first absent view. The root is expected to be a LinearLayout, and
 * getRoot returns it under that type.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;


public final class ActivityInsightsFilterBinding implements ViewBinding {

    @NonNull
    public final ActionCell cellActivityType;

    @NonNull
    public final ActionCell cellTimeFrame;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as AppCompatSpinner, so a view of any other class under this id makes the cast in bind
     * fail.
     */
    @NonNull
    public final AppCompatSpinner spinnerActivityType;

    @NonNull
    public final AppCompatSpinner spinnerTimeFrame;

    /**
     * Nested binding for the included toolbar; its views are accessed through this object rather
     * than looked up on the root.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private ActivityInsightsFilterBinding(@NonNull LinearLayout rootView,
                                          @NonNull ActionCell cellActivityType, @NonNull ActionCell cellTimeFrame,
                                          @NonNull AppCompatSpinner spinnerActivityType, @NonNull AppCompatSpinner spinnerTimeFrame,
                                          @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.cellActivityType = cellActivityType;
        this.cellTimeFrame = cellTimeFrame;
        this.spinnerActivityType = spinnerActivityType;
        this.spinnerTimeFrame = spinnerTimeFrame;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public static ActivityInsightsFilterBinding bind(@NonNull View rootView) {
        int id = R.id.cellActivityType;
        ActionCell cellActivityType = (ActionCell) ViewBindings.findChildViewById(rootView, id);
        if (cellActivityType != null) {
            id = R.id.cellTimeFrame;
            ActionCell cellTimeFrame = (ActionCell) ViewBindings.findChildViewById(rootView, id);
            if (cellTimeFrame != null) {
                id = R.id.spinnerActivityType;
                AppCompatSpinner spinnerActivityType = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
                if (spinnerActivityType != null) {
                    id = R.id.spinnerTimeFrame;
                    AppCompatSpinner spinnerTimeFrame = (AppCompatSpinner) ViewBindings.findChildViewById(rootView, id);
                    if (spinnerTimeFrame != null) {
                        id = R.id.toolbar_layout;
                        View toolbar_layout = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar_layout != null) {
                            ToolbarLayoutBinding toolbarLayoutBinding = ToolbarLayoutBinding.bind(toolbar_layout);
                            // Casts the root to LinearLayout; a tree with another root type throws
                            // ClassCastException.
                            return new ActivityInsightsFilterBinding((LinearLayout) rootView,
                                    cellActivityType,
                                    cellTimeFrame,
                                    spinnerActivityType,
                                    spinnerTimeFrame,
                                    toolbarLayoutBinding);
                        }
                    }
                }
            }
        }
        // id holds whichever lookup failed. For instance, when only spinnerTimeFrame is absent,
        // the first three checks pass and the message names R.id.spinnerTimeFrame.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityInsightsFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityInsightsFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater itself never attaches. Attachment, if requested, goes through
        // parent.addView, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_insights_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
