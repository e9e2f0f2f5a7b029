package com.ixmevel.callevel.trips;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.SplitCellLargeTextBinding;

/**
 * This holds a view of a Split in the split adapter
 * It contains all of the content for the individual Split
 */
class SplitCell extends RecyclerView.ViewHolder {
    /**
     * Kept so the setters can reach each child view of the inflated split layout directly.
     */
    @NonNull
    private final com.ixmevel.callevel.pro.databinding.SplitCellLargeTextBinding binding;

    /**
     *  SplitCell allows you to hold a Split View in a Recycler
     * @param splitLayoutBinding - the binding of the split cell layout
     */
    SplitCell(@NonNull SplitCellLargeTextBinding splitLayoutBinding) {
        // The binding's root becomes the item view that RecyclerView measures and recycles for
        // this holder.
        super(splitLayoutBinding.getRoot());
        this.binding = splitLayoutBinding;
    }

    /**
     * hide the current split indicator
     */
    void setIsNotCurrentSplit(){
        binding.currentSplitIndicator.setVisibility(View.GONE);
    }

    /**
     * add or update the split description.
     * @param description - a content description of your target split to display as the title of the block
     */
    void setDescriptionText(final CharSequence description){
        binding.currentSplitDescription.setText(description);
        binding.currentSplitDescription.setVisibility(View.VISIBLE);
    }

    /**
     * add or update the pace text, or hide it when there is none
     * @param paceText - the header description of your pace
     */
    void setPaceDescriptionText(final CharSequence paceText){
        // A null pace text hides the header line, but an empty non-null text still leaves the view
        // visible and blank.
        if (paceText != null){
            binding.currentSplitPaceDescription.setText(paceText);
            binding.currentSplitPaceDescription.setVisibility(View.VISIBLE);
        } else {
            binding.currentSplitPaceDescription.setVisibility(View.GONE);
        }
    }

    /**
     * update the current split - this is the main text of the block
     * @param primaryDisplayText - the text to display
     */
    void setPrimaryDisplayText(final CharSequence primaryDisplayText) {
        binding.currentSplitPace.setText(primaryDisplayText);
        binding.currentSplitPace.setVisibility(View.VISIBLE);
    }

    /**
     * add or update the elevation text and center the pace text
     * @param elevationText - a description of the elevation
     */
    void setElevationText(final CharSequence elevationText) {
        binding.currentSplitElevation.setText(elevationText);
        binding.currentSplitElevation.setVisibility(View.VISIBLE);

        // The cast requires the pace view's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.currentSplitPace.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Passing 0 removes the right alignment rule, so it cannot pull the centered pace to the
        // edge. Recycled holders may get either elevation call after the other, so each resets the
        // other's rules.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // Setting the params back makes the view lay out again with the changed rules.
        binding.currentSplitPace.setLayoutParams(params);

    }

    /**
     * hides the elevation text and aligns the pace text to the right
     */
    void clearElevationText() {
        binding.currentSplitElevation.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.currentSplitPace.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        binding.currentSplitPace.setLayoutParams(params);

    }

    /**
     * sets the summary background to the tertiary color
     */
    void setIsGoodSplit() {
        // The color is resolved through the background view's own context.
        binding.currentSplitBackground.setBackgroundColor(ContextCompat.getColor(binding.currentSplitBackground.getContext(), R.color.tertiaryColor));
    }

    /**
     * sets the summary background to the secondary background color
     */
    void setIsNeutralSplit() {
        binding.currentSplitBackground.setBackgroundColor(ContextCompat.getColor(binding.currentSplitBackground.getContext(), R.color.secondaryBackgroundColor));
    }

    /**
     * sets the summary background to the alert color
     */
    void setIsBadSplit() {
        binding.currentSplitBackground.setBackgroundColor(ContextCompat.getColor(binding.currentSplitBackground.getContext(), R.color.alertColor));
    }
}
