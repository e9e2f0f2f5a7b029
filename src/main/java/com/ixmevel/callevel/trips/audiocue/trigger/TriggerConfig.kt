package com.ixmevel.callevel.trips.audiocue.trigger

import android.os.Parcelable

/**
 * An audio cue trigger as it comes with a workout or race: either remote ([RemoteTriggerConfig],
 * a file still to fetch) or local (LocalTriggerConfig, a file on the device). Parcelable, since
 * workout content and interval triggers carry their configs through a Parcel.
 */
interface TriggerConfig : Parcelable
