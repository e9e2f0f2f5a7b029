/*
 * Holds the running and walking flags for setup and adds Parcelable support by hand, storing each
 * flag as an int of 1 or 0 and reading the flags back in the same order.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.setup

import android.os.Parcel
import android.os.Parcelable

data class ShoeActivityTypeState(
    val isRunning: Boolean = true,
    val isWalking: Boolean = false
): Parcelable {
    companion object {
        /**
         * Exposes CREATOR as a static Java field, which Android needs in order to rebuild a
         * Parcelable.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ShoeActivityTypeState> = Creator()
    }

    class Creator : Parcelable.Creator<ShoeActivityTypeState> {
        override fun createFromParcel(parcel: Parcel): ShoeActivityTypeState {
            // Reads must follow the writeToParcel order, running first and then walking, and any
            // nonzero int means true.
            return ShoeActivityTypeState(
                isRunning = parcel.readInt() != 0,
                isWalking = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ShoeActivityTypeState?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isRunning) 1 else 0)
        dest.writeInt(if (isWalking) 1 else 0)
    }
}
