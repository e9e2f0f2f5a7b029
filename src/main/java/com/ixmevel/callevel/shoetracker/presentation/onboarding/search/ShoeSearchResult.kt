package com.ixmevel.callevel.shoetracker.presentation.onboarding.search

import android.os.Parcel
import android.os.Parcelable

/**
 * What the shoe search hands back to the setup step: the brand picked and, from a model search,
 * the model (ShoeSetupFragment sends the brand first, then the model when there is one).
 */
data class ShoeSearchResult(
    val brand: String,
    val model: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /** Brand before model; createFromParcel reads them in that order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brand)
        dest.writeString(model)
    }

    companion object CREATOR : Parcelable.Creator<ShoeSearchResult> {
        override fun createFromParcel(parcel: Parcel): ShoeSearchResult =
            ShoeSearchResult(brand = parcel.readString()!!, model = parcel.readString())

        override fun newArray(size: Int): Array<ShoeSearchResult?> = arrayOfNulls(size)
    }
}
