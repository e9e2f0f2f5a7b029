/*
 * Binds two TwoLineCell buttons of a TrainingTabBlankSlateFragment and sends their clicks to the
 * fragment's handlers. The constructor looks up each view, stores it in the fragment and in a
 * private view field, then attaches a click listener. unbind uses those private fields to detach
 * the listeners, so it must follow the constructor and run only once.
 */
package com.ixmevel.callevel.coaching;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixmevel.callevel.component.TwoLineCell;

public class TrainingTabBlankSlateFragment_ViewBinding implements Unbinder {
    private TrainingTabBlankSlateFragment target;

    private View view7f0b06fd;

    private View view7f0b08e4;

    public TrainingTabBlankSlateFragment_ViewBinding(final TrainingTabBlankSlateFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the handler, so the description names both and any
        // failure message points at either.
        view = Utils.findRequiredView(source, 2131429117, "field 'runForExerciseButton' and method 'onRunForExerciseClicked'");
        target.runForExerciseButton = Utils.castView(view, 2131429117, "field 'runForExerciseButton'", TwoLineCell.class);
        view7f0b06fd = view;
        // The debouncing listener drops clicks until its posted re-enable runs, so a quick double
        // tap reaches onRunForExerciseClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRunForExerciseClicked();
            }
        });
        view = Utils.findRequiredView(source, 2131429604, "field 'trainForRaceButton' and method 'onTrainForRaceClicked'");
        target.trainForRaceButton = Utils.castView(view, 2131429604, "field 'trainForRaceButton'", TwoLineCell.class);
        view7f0b08e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrainForRaceClicked();
            }
        });
    }

    @Override
    public void unbind() {
        TrainingTabBlankSlateFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.runForExerciseButton = null;
        target.trainForRaceButton = null;

        // Each anonymous listener captures the fragment, so leaving it on the view would keep the
        // fragment reachable after unbind.
        view7f0b06fd.setOnClickListener(null);
        view7f0b06fd = null;
        view7f0b08e4.setOnClickListener(null);
        view7f0b08e4 = null;
    }
}
