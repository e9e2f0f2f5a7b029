package com.ixmevel.callevel.permissions.helper;

/**
 * Helper class to track the source of an image chosen by the user
 * i.e. either Gallery or Camera
 */
public class ImageSource {

    public enum Source {CAMERA, GALLERY, UKNOWN}

    /**
     * Starts as UKNOWN and never goes back to it. Once a source is chosen, only choosing the other
     * source changes it.
     */
    Source source = Source.UKNOWN;

    public boolean isCameraSource() {
        return source == Source.CAMERA;
    }

    public boolean isGallerySource() {
        return source == Source.GALLERY;
    }

    public void onCameraSourceChosen() {
        source = Source.CAMERA;
    }

    public void onGallerySourceChosen() {
        source = Source.GALLERY;
    }
}
