/*
 * Wraps a single UUID as a Parcelable. The UUID is written with Java serialization and read back
 * by the nested Creator.
 */
package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable
import java.util.UUID

data class ChallengeThirdPartyDetails(
        val uuid: UUID
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this.uuid)

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ChallengeThirdPartyDetails> = Creator()
    }

    class Creator : Parcelable.Creator<ChallengeThirdPartyDetails> {
        override fun createFromParcel(parcel: Parcel): ChallengeThirdPartyDetails {
            // readSerializable returns an untyped object. If it is null or not a UUID, this cast
            // throws instead of building the object.
            return ChallengeThirdPartyDetails(uuid = parcel.readSerializable() as UUID)
        }
        override fun newArray(i: Int): Array<ChallengeThirdPartyDetails?> = arrayOfNulls(i)
    }

}
