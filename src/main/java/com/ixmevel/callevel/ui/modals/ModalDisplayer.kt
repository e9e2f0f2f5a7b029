/*
 * Defines the contract for objects that decide whether a modal of a given ModalType should appear
 * and then show it. buildDialog resolves to DoNotShow, or to Show carrying the type and its
 * arguments. Those arguments are then passed to show. Show is Parcelable, so it can be stored in a
 * Bundle or passed across process boundaries.
 */
package com.ixmevel.callevel.ui.modals

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ModalDisplayer {
    fun buildDialog(): Single<BuildResult>
    fun show(showArguments: Bundle): Completable
    val type: ModalType
    fun getEvents(): Observable<ModalEvent>

    sealed class BuildResult {
        object DoNotShow : BuildResult()

        data class Show(
            val modalType: ModalType,
            val arguments: Bundle
        ) : BuildResult(), Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Show> = Creator()
            }

            class Creator : Parcelable.Creator<Show> {
                override fun createFromParcel(parcel: Parcel): Show {
                    return Show(
                        modalType = ModalType.valueOf(parcel.readString()!!),
                        arguments = parcel.readBundle(Show::class.java.classLoader)!!
                    )
                }

                override fun newArray(size: Int): Array<Show?> {
                    return arrayOfNulls(size)
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            /**
             * Writes the name, then the bundle; createFromParcel reads them back in this same
             * order.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(modalType.name)
                dest.writeBundle(arguments)
            }
        }
    }
}
