package com.ixmevel.callevel.trips.tripSummary.edit;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.ixmevel.callevel.trips.tripSummary.save.SaveTripView;

/**
 * The save screen's cells for a saved trip: the presenter hides the cells that a saved trip
 * can no longer change and greys out the tags.
 */
public class EditTripView extends SaveTripView implements EditTripContract.EditView {

    public EditTripView(Context context, LayoutInflater inflater, FragmentManager fragmentManager) {
        super(context, inflater, fragmentManager);
    }

    @Override
    public void setFeelsCellVisibility(int visibility) {
        feelsView.setVisibility(visibility);
    }

    @Override
    public void setTagsCellEnabled(boolean enabled) {
        tagsCellView.setEnabled(enabled);
    }

    @Override
    public void setAutoShareMapCellVisibility(int visibility) {
        mapShareCell.setVisibility(visibility);
    }

    @Override
    public void setNameCellVisibility(int visibility) {
        nameCellView.setVisibility(visibility);
    }

    @Override
    public void setTagsCellAlpha(float alpha) {
        tagsCellView.setAlpha(alpha);
    }
}
