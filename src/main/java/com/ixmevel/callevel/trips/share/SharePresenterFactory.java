/*
 * Builds the share screen's presenter and every collaborator it needs from a context, the
 * launching intent and any saved state. A view model is filled first, from saved state on
 * recreation or from the intent on first launch. The views are then built from the model's overlay
 * mode and map flag. One font size delegate and one layout inflater are shared by the map, photo
 * and graphic views. The camera manager is wired to parts of the photo view before analytics
 * receives both.
 */
package com.ixmevel.callevel.trips.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixmevel.callevel.photo.PhotoCropperUtilsImpl;
import com.ixmevel.callevel.photo.helper.CameraManager;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.trips.share.adapter.ShareBundleAdapter;
import com.ixmevel.callevel.trips.share.adapter.ShareIntentAdapter;
import com.ixmevel.callevel.trips.share.delgate.FontSizeDelegate;
import com.ixmevel.callevel.trips.share.delgate.ImageDelegate;
import com.ixmevel.callevel.trips.share.model.ShareViewModel;
import com.ixmevel.callevel.trips.share.repository.ShareTripRepository;
import com.ixmevel.callevel.trips.share.view.GraphicView;
import com.ixmevel.callevel.trips.share.view.MapView;
import com.ixmevel.callevel.trips.share.view.PhotoView;
import com.ixmevel.callevel.trips.shareversiontwo.ShareAnalyticsDelegate;
import com.ixmevel.callevel.trips.shareversiontwo.view.TabViewContainer;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ResourcesCompatWrapper;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractBundleAdapter;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractIntentAdapter;
import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;
import com.ixmevel.callevel.util.AsyncMapHandler;

import java.util.Locale;

public class SharePresenterFactory extends AbstractPresenterFactory<ShareContract.ActivityPresenter, ShareContract.Activity> {

    @Override
    public ShareContract.ActivityPresenter create(Context applicationContext, Intent inputIntent, Bundle savedInstanceState,
                                                  ShareContract.Activity withView) {

        // The model is created and filled before anything else because the views below read its
        // overlay mode and map flag in their constructors.
        final ShareContract.ViewModel viewModel = new ShareViewModel(RacesModule.provider(applicationContext));
        // A non-null saved state means the screen is being recreated, so the bundle is used and
        // the intent is ignored.
        if (savedInstanceState != null) {
            // From Bundle
            AbstractBundleAdapter<ShareContract.ViewModel> adapter = new ShareBundleAdapter();
            adapter.adaptBundleToModel(viewModel, savedInstanceState);
        } else {
            // From Intent
            AbstractIntentAdapter<ShareContract.ViewModel> adapter = new ShareIntentAdapter();
            adapter.adaptIntentToModel(viewModel, inputIntent);
        }

        // Only the graphic view receives the app locale.
        Locale locale = LocaleFactory.provider(applicationContext).getAppLocale();

        // This one instance is shared by the map, photo and graphic views below.
        FontSizeDelegate fontSizeDelegate = new FontSizeDelegate();

        AsyncMapHandler asyncMapHandler = new AsyncMapHandler();
        ResourcesCompatWrapper resourcesCompatWrapper = new ResourcesCompatWrapper();
        LayoutInflater layoutInflater = LayoutInflater.from(applicationContext);
        MapView mapView = new MapView(applicationContext, asyncMapHandler, layoutInflater, fontSizeDelegate);
        ShareContract.PhotoView photoView = new PhotoView(applicationContext, layoutInflater, fontSizeDelegate, viewModel.getShareOverlayMode());
        GraphicView graphicView = new GraphicView(applicationContext, layoutInflater, resourcesCompatWrapper, fontSizeDelegate, viewModel.getShareOverlayMode(), locale);
        // The map flag is inverted before it is passed, so a trip without map data passes true.
        TabViewContainer tabViewContainer = new TabViewContainer(applicationContext, !viewModel.hasMap());
        ShareTripRepository tripRepository = new ShareTripRepository(applicationContext);
        ImageDelegate imageDelegate = new ImageDelegate(applicationContext);
        // This must come after the photo view, because the camera manager is given that view's
        // preview and focus marker.
        CameraManager cameraManager = new CameraManager(applicationContext, photoView.getCameraPreview(), photoView.getCameraFocusMarker());
        // Analytics is built after the camera manager because it takes the photo view, model, tab
        // container and camera manager together.
        ShareAnalyticsDelegate analyticsDelegate = ShareAnalyticsDelegate.ShareAnalyticsDelegateFactory.create(applicationContext, photoView, viewModel, tabViewContainer, cameraManager);
        // The cropper uses the activity from the view, unlike the other collaborators, which all
        // take the application context.
        PhotoCropperUtilsImpl photoCropperUtils = new PhotoCropperUtilsImpl(withView.getActivity());
        // The presenter gets the same model instance that the views were configured from.
        return new SharePresenter(withView, photoView, mapView, graphicView, tabViewContainer, tripRepository,
                viewModel, imageDelegate, analyticsDelegate, cameraManager, photoCropperUtils);
    }
}
