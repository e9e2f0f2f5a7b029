/*
 * Holds the views of one split row through its generated binding. Each setter writes one view and
 * makes it visible or gone. The elevation setters also change RelativeLayout rules on the pace
 * view: it is centred when elevation shows and pinned right when elevation is hidden. The
 * background colour marks a row as fastest, slowest or neutral.
 */
package com.ixmevel.callevel.trips.splits;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.databinding.SplitCellLargeTextBinding;
import com.ixmevel.callevel.trips.R;

class SplitCell extends RecyclerView.ViewHolder {

    private final SplitCellLargeTextBinding binding;

    /**
     * setPadding takes raw pixels, so the 24 is not scaled for screen density. The flag is fixed
     * per adapter, so this runs once per holder.
     */
    SplitCell(SplitCellLargeTextBinding splitLayoutBinding, boolean isSplitDistanceTab) {
        super(splitLayoutBinding.getRoot());
        binding = splitLayoutBinding;
        if (isSplitDistanceTab) {
            binding.currentSplitDescription.setPadding(24, 0, 0, 0);
            binding.currentSplitElevation.setPadding(0, 0, 24, 0);
        }
    }

    /**
     * addRule with 0 clears CENTER_HORIZONTAL, and the pace view is then centred vertically and
     * pinned to the right. Holders are recycled, so setElevationText must undo the right
     * alignment.
     */
    void clearElevationText() {
        binding.currentSplitElevation.setVisibility(View.GONE);

        // The cast requires the pace view's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.currentSplitPace.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Setting the params again makes the view request a layout so the changed rules take
        // effect.
        binding.currentSplitPace.setLayoutParams(params);
    }

    void setDescriptionText(CharSequence descriptionText) {
        binding.currentSplitDescription.setText(descriptionText);
        binding.currentSplitDescription.setVisibility(View.VISIBLE);
    }

    void setElevationText(CharSequence elevationText) {
        binding.currentSplitElevation.setText(elevationText);
        binding.currentSplitElevation.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.currentSplitPace.getLayoutParams();
        // Clearing ALIGN_PARENT_RIGHT reverses clearElevationText, so a recycled holder does not
        // stay pinned to the right.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        binding.currentSplitPace.setLayoutParams(params);
    }

    void setIsBadSplit() {
        binding.currentSplitBackground.setBackgroundColor(
                ContextCompat.getColor(binding.currentSplitBackground.getContext(), R.color.urgentBright));
    }

    void setIsGoodSplit() {
        binding.currentSplitBackground.setBackgroundColor(
                ContextCompat.getColor(binding.currentSplitBackground.getContext(),
                        com.ixmevel.callevel.api.R.color.rkAccent));
    }

    void setIsNeutralSplit() {
        binding.currentSplitBackground.setBackgroundColor(
                ContextCompat.getColor(binding.currentSplitBackground.getContext(), R.color.foundationLightest));
    }

    void setIsNotCurrentSplit() {
        binding.currentSplitIndicator.setVisibility(View.GONE);
    }

    /**
     * A null value hides both the pace description and its spacer, so the spacer only shows next
     * to text.
     */
    void setPaceDescriptionText(final CharSequence paceDescriptionText) {
        if (paceDescriptionText != null) {
            binding.currentSplitPaceDescription.setText(paceDescriptionText);
            binding.currentSplitSpacer.setVisibility(View.VISIBLE);
            binding.currentSplitPaceDescription.setVisibility(View.VISIBLE);
        } else {
            binding.currentSplitSpacer.setVisibility(View.GONE);
            binding.currentSplitPaceDescription.setVisibility(View.GONE);
        }
    }

    void setPrimaryDisplayText(CharSequence paceText) {
        binding.currentSplitPace.setText(paceText);
        binding.currentSplitPace.setVisibility(View.VISIBLE);
    }
}
