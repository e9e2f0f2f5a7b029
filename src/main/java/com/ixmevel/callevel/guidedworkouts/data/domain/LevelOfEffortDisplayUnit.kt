/*
 * Defines the four ways a pace can be displayed, each as a singleton that carries its string key.
 * getLevelOfEffortDisplayUnit turns a key into its singleton, or null when nothing matches. Each
 * object writes one int 1 as its parcel body, and its CREATOR reads that int and returns the same
 * singleton. Because of this, reference checks such as the == comparisons in LevelOfEffort still
 * hold after a parcel round trip.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

sealed class LevelOfEffortDisplayUnit(val stringValue: String) : Parcelable {

    companion object {
        /**
         * Keys must match exactly and are case-sensitive, so "Minutes-Per-Mile" or a null input
         * returns null.
         */
        fun getLevelOfEffortDisplayUnit(stringValue: String?) : LevelOfEffortDisplayUnit? {
            return when(stringValue) {
                MinutesPerKilometer.stringValue -> {
                    MinutesPerKilometer
                }
                MinutesPerMile.stringValue -> {
                    MinutesPerMile
                }
                SecondsPerMeter.stringValue -> {
                    SecondsPerMeter
                }
                UserSettings.stringValue -> {
                    UserSettings
                }
                else -> null
            }
        }
    }

    object MinutesPerKilometer : LevelOfEffortDisplayUnit("minutes-per-kilometer") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // This marker int is the object's whole body. The readInt in CREATOR must consume it
            // so later fields stay aligned.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MinutesPerKilometer?> = object: Parcelable.Creator<MinutesPerKilometer?> {
            override fun createFromParcel(parcel: Parcel): MinutesPerKilometer? {

                // The value is discarded. Only the read position matters, since the singleton
                // carries no data.
                parcel.readInt()
                return MinutesPerKilometer
            }

            override fun newArray(size: Int): Array<MinutesPerKilometer?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Same body and CREATOR pattern as MinutesPerKilometer, with the key "minutes-per-mile".
     */
    object MinutesPerMile : LevelOfEffortDisplayUnit("minutes-per-mile") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<MinutesPerMile?> = object: Parcelable.Creator<MinutesPerMile?> {
            override fun createFromParcel(parcel: Parcel): MinutesPerMile? {

                parcel.readInt()
                return MinutesPerMile
            }

            override fun newArray(size: Int): Array<MinutesPerMile?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Shows raw seconds per meter with no scaling; this key is also the label LevelOfEffort falls
     * back to when no unit is set.
     */
    object SecondsPerMeter : LevelOfEffortDisplayUnit("seconds-per-meter") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<SecondsPerMeter?> = object: Parcelable.Creator<SecondsPerMeter?> {
            override fun createFromParcel(parcel: Parcel): SecondsPerMeter? {

                parcel.readInt()
                return SecondsPerMeter
            }

            override fun newArray(size: Int): Array<SecondsPerMeter?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Does not fix a unit; LevelOfEffort chooses kilometers or miles from its useMetric argument.
     */
    object UserSettings : LevelOfEffortDisplayUnit("user-settings") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<UserSettings?> = object: Parcelable.Creator<UserSettings?> {
            override fun createFromParcel(parcel: Parcel): UserSettings? {

                parcel.readInt()
                return UserSettings
            }

            override fun newArray(size: Int): Array<UserSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
