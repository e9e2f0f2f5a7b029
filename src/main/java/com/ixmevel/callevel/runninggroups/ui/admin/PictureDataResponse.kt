/*
 * Wraps a picture id and makes it Parcelable by writing that one string and reading it back in the
 * same order.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import android.os.Parcel
import android.os.Parcelable

data class PictureDataResponse( val pictureId: String
):  Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pictureId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PictureDataResponse> {
        override fun createFromParcel(parcel: Parcel): PictureDataResponse {
            // pictureId is non-null, so the written string is never null. The !! turns any null
            // read into a NullPointerException.
            return PictureDataResponse(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PictureDataResponse?> {
            return arrayOfNulls(size)
        }
    }

}
