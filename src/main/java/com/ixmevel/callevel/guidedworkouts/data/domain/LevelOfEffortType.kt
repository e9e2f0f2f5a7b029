/*
 * Lists the three kinds of effort target as singletons that each carry a string key.
 * getLevelOfEffortType maps a key to its singleton and never returns null. Parceling follows the
 * same pattern as LevelOfEffortDisplayUnit: one int 1 is written, then read back to return the
 * same object.
 */
package com.ixmevel.callevel.guidedworkouts.data.domain

import android.os.Parcel
import android.os.Parcelable

sealed class LevelOfEffortType(val stringValue: String) : Parcelable {

    companion object {
        /**
         * Any unknown key, including one that differs only in case such as "Pace", falls back to
         * Description.
         */
        fun getLevelOfEffortType(stringValue: String) : LevelOfEffortType {
            return when(stringValue) {
                Pace.stringValue -> {
                    Pace
                }
                Effort.stringValue -> {
                    Effort
                }
                else -> Description
            }
        }
    }

    object Pace : LevelOfEffortType("pace") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A one-int placeholder body that the CREATOR below reads back.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Pace?> = object: Parcelable.Creator<Pace?> {
            override fun createFromParcel(parcel: Parcel): Pace? {

                // The int is consumed and ignored so the parcel position stays aligned.
                parcel.readInt()
                return Pace
            }

            override fun newArray(size: Int): Array<Pace?> {
                return arrayOfNulls(size)
            }
        }
    }

    object Effort : LevelOfEffortType("effort") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Effort?> = object: Parcelable.Creator<Effort?> {
            override fun createFromParcel(parcel: Parcel): Effort? {

                parcel.readInt()
                return Effort
            }

            override fun newArray(size: Int): Array<Effort?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Description is both its own key's result and the fallback for unknown keys.
     */
    object Description : LevelOfEffortType("description") {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Description?> = object: Parcelable.Creator<Description?> {
            override fun createFromParcel(parcel: Parcel): Description? {

                parcel.readInt()
                return Description
            }

            override fun newArray(size: Int): Array<Description?> {
                return arrayOfNulls(size)
            }
        }
    }
}
