/*
 * View contract the live trip map presenter calls: move the camera, switch satellite mode and show
 * the GPS accuracy icon.
 */
package com.ixmevel.callevel.trips.mvp;

import com.ixmevel.callevel.ui.base.IBaseFragmentView;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.google.android.gms.maps.CameraUpdate;

public interface ILiveTripMapView extends IBaseFragmentView {
    void moveCamera(CameraUpdate cameraUpdateFactory);
    void showSatelliteMap(boolean showSatellite);
    void updateGpsStatus(LocationAccuracyCategory locationAccuracyCategory);
}
