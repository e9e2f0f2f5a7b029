/*
 * View-side operations a controller drives: marking a face, showing or hiding the sub-feel panel,
 * selecting or deselecting sub-feels by integer identifier and registering the selection callback.
 */
package com.ixmevel.callevel.component.tripFeelsView;

public interface TripFeelsViewContract {
    void setSelectedFace(int face);

    // Showing/hiding
    void showSubFeelsView();
    void hideSubFeelsView();

    // Sub Feels
    void setSelectedSubFeel(int subFeel);
    void deselectSubFeel(int subFeel);

    void setItemSelectedCallback(TripFeedbackChoiceSelectedCallback callback);
}
