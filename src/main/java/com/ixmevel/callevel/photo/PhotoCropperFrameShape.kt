package com.ixmevel.callevel.photo

/**
 * Shape of the frame that [PhotoCropperActivity] crops to: a square frame for [CIRCULAR] (profile
 * pictures), the whole picture for [RECTANGULAR].
 */
enum class PhotoCropperFrameShape {
    RECTANGULAR,
    CIRCULAR
}
