/*
 * Defines the edit screen's roles as extensions of the save-trip contract. Only EditView adds
 * methods, for showing, hiding, enabling and fading individual cells; the other roles reuse the
 * save-trip members unchanged.
 */
package com.ixmevel.callevel.trips.tripSummary.edit;

import com.ixmevel.callevel.trips.tripSummary.save.SaveTripContract;

public interface EditTripContract {
    interface Activity extends SaveTripContract.Activity {
    }

    interface EditView extends SaveTripContract.SaveView {
        void setFeelsCellVisibility(int visibility);
        void setTagsCellEnabled(boolean enabled);
        void setAutoShareMapCellVisibility(int visibility);
        void setNameCellVisibility(int visibility);
        void setTagsCellAlpha(float alpha);
    }

    interface ViewPresenter extends SaveTripContract.ViewPresenter {
    }

    interface ActivityPresenter extends SaveTripContract.ActivityPresenter {
    }

    interface ViewModel extends SaveTripContract.ViewModel {
    }
}
