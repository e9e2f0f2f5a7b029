/*
 * Holds one challenge team as parsed from JSON by Gson, with the team id taken from the "_id" key,
 * and passes it between Android components as a Parcelable. writeToParcel and the CREATOR's
 * createFromParcel must handle the six fields in the same order. challengeId and progress are var,
 * so they can change after parsing.
 */
package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Deprecated("")
data class ChallengeTeam (
        @SerializedName(value = "_id") val teamId: String? = null,
        var challengeId: String? = null,
        val name: String? = null,
        val description: String? = null,
        val imageUrl: String? = null,
        var progress: Int = 0
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Writes the fields in constructor order. writeString accepts null, so a missing string comes
     * back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.teamId)
        dest.writeString(this.challengeId)
        dest.writeString(this.name)
        dest.writeString(this.description)
        dest.writeString(this.imageUrl)
        dest.writeInt(this.progress)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ChallengeTeam> = object : Parcelable.Creator<ChallengeTeam> {
            override fun createFromParcel(parcelIn: Parcel): ChallengeTeam {
                val parcel = parcelIn

                // Positional arguments are read back in writeToParcel's order. Adding or
                // reordering a field in only one of the two places would shift values into the
                // wrong properties.
                return ChallengeTeam(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(), // description
                        parcel.readString(), // imageUrl
                        parcel.readInt() // progress

                )
            }

            override fun newArray(size: Int): Array<ChallengeTeam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
