/*
 * Snapshot of a trip's splits for the live splits screen, bundling the split list, the index of
 * the split in progress, the trip's elapsed seconds, and its average pace with label.
 * LiveTripSplitsFragmentPresenter receives these from the trip manager and passes them to
 * LiveSplitsView.
 */
package com.ixmevel.callevel.trips.mvp;

import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;

import java.util.List;

public class LiveSplit {
    private final List<Split> splits;
    private final Integer currentSplitIndex;
    private final long tripElapsedTime;
    private final String tripAvgPace;
    private final String tripAvgPaceLabel;

    public LiveSplit(List<Split> splits, Integer currentSplitIndex, long tripElapsedTime,
                     String tripAvgPace, String tripAvgPaceLabel) {
        this.splits = splits;
        this.currentSplitIndex = currentSplitIndex;
        this.tripElapsedTime = tripElapsedTime;
        this.tripAvgPace = tripAvgPace;
        this.tripAvgPaceLabel = tripAvgPaceLabel;
    }

    /**
     * The index may equal the list size, which means the current split has no entry yet. With
     * three splits, index 3 returns absent and index 2 returns the third split.
     */
    public Optional<Split> getCurrentSplit() {
        if (currentSplitIndex < splits.size()) {
            return Optional.of(splits.get(currentSplitIndex));
        } else {
            return Optional.absent();
        }
    }

    public Integer getCurrentSplitIndex() {
        return currentSplitIndex;
    }

    public List<Split> getSplits() {
        return splits;
    }

    public String getTripAvgPace() {
        return tripAvgPace;
    }

    public String getTripAvgPaceLabel() {
        return tripAvgPaceLabel;
    }

    public String getTripElapsedTime() {
        return RKDisplayUtils.formatElapsedTime(tripElapsedTime, false);
    }
}
