package com.ixmevel.callevel.guidedworkouts.audioCues

import android.os.Parcelable

/**
 * Marker interface for the objects that may be played.
 */
interface PlayableContent : Parcelable
