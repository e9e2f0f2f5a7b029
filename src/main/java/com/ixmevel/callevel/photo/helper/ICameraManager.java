/*
 * Capture and toggle operations that callers invoke; CameraManager implements them.
 */
package com.ixmevel.callevel.photo.helper;

public interface ICameraManager {
    void takePicture();
    void toggleCameraFace();
    void toggleFlashMode();
}
