/*
 * Binds the sixteen views of the virtual race results layout to typed fields. These are three stat
 * groups of container, label and value for distance, pace and time, plus a title, flag and info
 * icon, pause text, calculating text with a progress bar, and a barrier. inflate creates the
 * layout and hands its root to bind, which looks the views up in field order and constructs the
 * holder only when every one is found. The first missing id ends the lookups and is reported in a
 * NullPointerException, so every public field of a built holder is non-null.
 */
package com.ixmevel.callevel.races.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixmevel.callevel.races.R;
import com.ixmevel.callevel.ui.BaseTextView;

/**
 * Immutable holder for one inflated results layout; instances come only from bind through the
 * private constructor.
 */
public final class VirtualRaceResultsBinding implements ViewBinding {
    /**
     * Top of the inflated layout, returned by getRoot; every public field is a view found beneath
     * it.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final BaseTextView distanceLabel;
    @NonNull
    public final ConstraintLayout distanceStatLayout;
    @NonNull
    public final BaseTextView distanceValue;
    @NonNull
    public final BaseTextView paceLabel;
    @NonNull
    public final ConstraintLayout paceStatLayout;
    @NonNull
    public final BaseTextView paceValue;
    @NonNull
    public final ImageView raceFlag;
    @NonNull
    public final BaseTextView racePauseInfo;
    @NonNull
    public final ImageView raceResultInfoIcon;
    @NonNull
    public final BaseTextView raceResultTitle;
    @NonNull
    public final BaseTextView raceResultsCalculatingText;
    @NonNull
    public final ProgressBar raceResultsProgressBar;
    /**
     * A ConstraintLayout helper that positions other views; bind still requires the layout to
     * declare it, or binding fails.
     */
    @NonNull
    public final Barrier statBarrier;
    @NonNull
    public final BaseTextView timeLabel;
    @NonNull
    public final ConstraintLayout timeStatLayout;
    @NonNull
    public final BaseTextView timeValue;

    /**
     * Stores the found views as given, without checking them; bind has already ensured none is
     * null.
     */
    private VirtualRaceResultsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BaseTextView distanceLabel,
            @NonNull ConstraintLayout distanceStatLayout,
            @NonNull BaseTextView distanceValue,
            @NonNull BaseTextView paceLabel,
            @NonNull ConstraintLayout paceStatLayout,
            @NonNull BaseTextView paceValue,
            @NonNull ImageView raceFlag,
            @NonNull BaseTextView racePauseInfo,
            @NonNull ImageView raceResultInfoIcon,
            @NonNull BaseTextView raceResultTitle,
            @NonNull BaseTextView raceResultsCalculatingText,
            @NonNull ProgressBar raceResultsProgressBar,
            @NonNull Barrier statBarrier,
            @NonNull BaseTextView timeLabel,
            @NonNull ConstraintLayout timeStatLayout,
            @NonNull BaseTextView timeValue) {
        this.rootView = rootView;
        this.distanceLabel = distanceLabel;
        this.distanceStatLayout = distanceStatLayout;
        this.distanceValue = distanceValue;
        this.paceLabel = paceLabel;
        this.paceStatLayout = paceStatLayout;
        this.paceValue = paceValue;
        this.raceFlag = raceFlag;
        this.racePauseInfo = racePauseInfo;
        this.raceResultInfoIcon = raceResultInfoIcon;
        this.raceResultTitle = raceResultTitle;
        this.raceResultsCalculatingText = raceResultsCalculatingText;
        this.raceResultsProgressBar = raceResultsProgressBar;
        this.statBarrier = statBarrier;
        this.timeLabel = timeLabel;
        this.timeStatLayout = timeStatLayout;
        this.timeValue = timeValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VirtualRaceResultsBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the root with no parent and leaves it detached, so the caller must add it to a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VirtualRaceResultsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only so the root gets layout params fitting it; attaching is never
        // left to the inflater.
        View root = inflater.inflate(R.layout.virtual_race_results, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, since the root is added to it
            // directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VirtualRaceResultsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is overwritten before every lookup, so at a break it holds the id that failed. For
        // example, if the first eleven views are found but race_results_progress_bar is missing,
        // id holds that id when the block exits, and the lookups for stat_barrier, time_label,
        // time_stat_layout and time_value never run.
        missingId: {
            id = R.id.distance_label;
            // findChildViewById's return type is inferred from the declared variable, so a view
            // with this id but another class throws ClassCastException at the assignment instead
            // of reaching the null check.
            BaseTextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (distanceLabel == null) {
                break missingId;
            }

            id = R.id.distance_stat_layout;
            ConstraintLayout distanceStatLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceStatLayout == null) {
                break missingId;
            }

            id = R.id.distance_value;
            BaseTextView distanceValue = ViewBindings.findChildViewById(rootView, id);
            if (distanceValue == null) {
                break missingId;
            }

            id = R.id.pace_label;
            BaseTextView paceLabel = ViewBindings.findChildViewById(rootView, id);
            if (paceLabel == null) {
                break missingId;
            }

            id = R.id.pace_stat_layout;
            ConstraintLayout paceStatLayout = ViewBindings.findChildViewById(rootView, id);
            if (paceStatLayout == null) {
                break missingId;
            }

            id = R.id.pace_value;
            BaseTextView paceValue = ViewBindings.findChildViewById(rootView, id);
            if (paceValue == null) {
                break missingId;
            }

            id = R.id.race_flag;
            ImageView raceFlag = ViewBindings.findChildViewById(rootView, id);
            if (raceFlag == null) {
                break missingId;
            }

            id = R.id.race_pause_info;
            BaseTextView racePauseInfo = ViewBindings.findChildViewById(rootView, id);
            if (racePauseInfo == null) {
                break missingId;
            }

            id = R.id.race_result_info_icon;
            ImageView raceResultInfoIcon = ViewBindings.findChildViewById(rootView, id);
            if (raceResultInfoIcon == null) {
                break missingId;
            }

            id = R.id.race_result_title;
            BaseTextView raceResultTitle = ViewBindings.findChildViewById(rootView, id);
            if (raceResultTitle == null) {
                break missingId;
            }

            id = R.id.race_results_calculating_text;
            BaseTextView raceResultsCalculatingText = ViewBindings.findChildViewById(rootView, id);
            if (raceResultsCalculatingText == null) {
                break missingId;
            }

            id = R.id.race_results_progress_bar;
            ProgressBar raceResultsProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (raceResultsProgressBar == null) {
                break missingId;
            }

            id = R.id.stat_barrier;
            Barrier statBarrier = ViewBindings.findChildViewById(rootView, id);
            if (statBarrier == null) {
                break missingId;
            }

            id = R.id.time_label;
            BaseTextView timeLabel = ViewBindings.findChildViewById(rootView, id);
            if (timeLabel == null) {
                break missingId;
            }

            id = R.id.time_stat_layout;
            ConstraintLayout timeStatLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeStatLayout == null) {
                break missingId;
            }

            id = R.id.time_value;
            BaseTextView timeValue = ViewBindings.findChildViewById(rootView, id);
            if (timeValue == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the cast requires the layout's root
            // to be a ConstraintLayout, else it throws ClassCastException here.
            return new VirtualRaceResultsBinding((ConstraintLayout) rootView, distanceLabel,
                    distanceStatLayout, distanceValue, paceLabel, paceStatLayout, paceValue,
                    raceFlag, racePauseInfo, raceResultInfoIcon, raceResultTitle,
                    raceResultsCalculatingText, raceResultsProgressBar, statBarrier, timeLabel,
                    timeStatLayout, timeValue);
        }
        // getResourceName converts the failing numeric id to its package:type/name form so the
        // message names the view readably.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as a NullPointerException, not a resource exception, carrying the
        // resolved name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
