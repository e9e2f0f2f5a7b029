/*
 * Models the outcome of building a modal: DoNotShow skips it, while Show carries the modal type
 * and the arguments Bundle for show. Show can be written to a Parcel and rebuilt from one.
 */
package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalType

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

/**
 * Return data coming from [ModalManager.buildDialog] method
 */
sealed class BuildModalResult {
    object DoNotShow: BuildModalResult()
    data class Show(val modalType: ModalType, val arguments: Bundle): BuildModalResult(), Parcelable {

        /**
         * Reads in the same order writeToParcel writes, type name then bundle; a null read or a
         * name that is not in ModalType throws.
         */
        constructor(parcel: Parcel) : this(
            ModalType.valueOf(parcel.readString()!!),
            parcel.readBundle()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(modalType.name)
            parcel.writeBundle(arguments)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Show> {
            override fun createFromParcel(parcel: Parcel): Show {
                return Show(parcel)
            }

            override fun newArray(size: Int): Array<Show?> {
                return arrayOfNulls(size)
            }
        }
    }
}
