/*
 * Builds a typed holder for the enter-weight screen's views, either by inflating
 * R.layout.activity_enter_weight or by wrapping a view tree that already exists. Both inflate
 * overloads lead into bind, which looks up ten required children by id in a fixed order and throws
 * on the first one that is absent, so any binding it returns has every public field set. The
 * included toolbar is wrapped in its own ToolbarLayoutBinding rather than exposed as a raw view.
 * getRoot gives back the root under which all the fields were found.
 */
package com.ixmevel.callevel.pro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.BaseTextView;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.ui.databinding.ToolbarLayoutBinding;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;


/**
 * Every field is final and is assigned once by the private constructor, which only bind calls, so
 * instances are never partially populated.
 */
public final class ActivityEnterWeightBinding implements ViewBinding {

    @NonNull
    public final BaseTextView dateText;

    @NonNull
    public final SingleLineCell enterWeight;

    @NonNull
    public final ImageView nextDate;

    @NonNull
    public final ImageView previousDate;

    /**
     * Kept private and typed as ConstraintLayout because bind casts the passed root to that type;
     * getRoot is the only way to reach it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Holds the nested binding for the included toolbar, so the toolbar's inner views are reached
     * as fields of this object rather than by id on this root.
     */
    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    @NonNull
    public final ImageView weightArrow;

    @NonNull
    public final SingleLineCell weightChange;

    @NonNull
    public final SingleLineCell weightChangeMonth;

    @NonNull
    public final SingleLineCell weightChangeWeek;

    @NonNull
    public final OneLineCellHeaderLeftRightText weightProgressHeader;

    /**
     * Only reached from bind after every lookup has succeeded, so it does no checks of its own.
     */
    private ActivityEnterWeightBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull BaseTextView dateText, @NonNull SingleLineCell enterWeight, @NonNull ImageView nextDate,
                                       @NonNull ImageView previousDate, @NonNull ToolbarLayoutBinding toolbarLayout,
                                       @NonNull ImageView weightArrow, @NonNull SingleLineCell weightChange,
                                       @NonNull SingleLineCell weightChangeMonth, @NonNull SingleLineCell weightChangeWeek,
                                       @NonNull OneLineCellHeaderLeftRightText weightProgressHeader) {
        this.rootView = rootView;
        this.dateText = dateText;
        this.enterWeight = enterWeight;
        this.nextDate = nextDate;
        this.previousDate = previousDate;
        this.toolbarLayout = toolbarLayout;
        this.weightArrow = weightArrow;
        this.weightChange = weightChange;
        this.weightChangeMonth = weightChangeMonth;
        this.weightChangeWeek = weightChangeWeek;
        this.weightProgressHeader = weightProgressHeader;
    }

    @NonNull
    public static ActivityEnterWeightBinding bind(@NonNull View rootView) {
        int id = R.id.dateText;
        BaseTextView dateText = (BaseTextView) ViewBindings.findChildViewById(rootView, id);
        if (dateText != null) {
            id = R.id.enterWeight;
            SingleLineCell enterWeight = (SingleLineCell) ViewBindings.findChildViewById(rootView, id);
            if (enterWeight != null) {
                id = R.id.next_date;
                ImageView nextDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (nextDate != null) {
                    id = R.id.previous_date;
                    ImageView previousDate = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (previousDate != null) {
                        id = R.id.toolbar_layout;
                        // Looked up as a plain View because the include's root is handed to
                        // ToolbarLayoutBinding.bind. Any failure inside that call propagates
                        // before weightArrow and the later views are searched.
                        View toolbar_layout = ViewBindings.findChildViewById(rootView, id);
                        if (toolbar_layout != null) {
                            ToolbarLayoutBinding toolbarLayoutBinding = ToolbarLayoutBinding.bind(toolbar_layout);
                            id = R.id.weightArrow;
                            ImageView weightArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (weightArrow != null) {
                                id = R.id.weightChange;
                                SingleLineCell weightChange = (SingleLineCell) ViewBindings.findChildViewById(rootView, id);
                                if (weightChange != null) {
                                    id = R.id.weightChangeMonth;
                                    SingleLineCell weightChangeMonth = (SingleLineCell) ViewBindings.findChildViewById(rootView, id);
                                    if (weightChangeMonth != null) {
                                        id = R.id.weightChangeWeek;
                                        SingleLineCell weightChangeWeek = (SingleLineCell) ViewBindings.findChildViewById(rootView, id);
                                        if (weightChangeWeek != null) {
                                            id = R.id.weightProgressHeader;
                                            OneLineCellHeaderLeftRightText weightProgressHeader = (OneLineCellHeaderLeftRightText) ViewBindings.findChildViewById(rootView, id);
                                            if (weightProgressHeader != null) {
                                                // Casting the root here means a tree whose top view
                                                // is not a ConstraintLayout throws
                                                // ClassCastException, even when all ten children are
                                                // present.
                                                return new ActivityEnterWeightBinding((ConstraintLayout) rootView,
                                                        dateText,
                                                        enterWeight,
                                                        nextDate,
                                                        previousDate,
                                                        toolbarLayoutBinding,
                                                        weightArrow,
                                                        weightChange,
                                                        weightChangeMonth,
                                                        weightChangeWeek,
                                                        weightProgressHeader);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its package:type/name form so the message identifies the view.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityEnterWeightBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so no LayoutParams for the root are generated from the XML.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEnterWeightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false to the inflater even when attaching, so the returned view is the inflated
        // layout itself rather than the parent, which is what bind needs. Attaching is then done
        // by hand, so a non-null parent is required whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_enter_weight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind cast and searched.
        return this.rootView;
    }
}
