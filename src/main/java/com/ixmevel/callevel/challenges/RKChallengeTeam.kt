/*
 * Holds one team taking part in a challenge, filled from JSON by Gson and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the same six
 * fields in the same order and with the same types. Android finds CREATOR by that name and uses it
 * to rebuild the team through the Parcel constructor.
 */
package com.ixmevel.callevel.challenges

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RKChallengeTeam() : Parcelable {

    /**
     * Gson fills this property from the JSON key "_id", not from "teamId".
     */
    @SerializedName("_id")
    var teamId: String? = null
    var challengeId: String? = null
    var name: String? = null
    var description: String? = null
    var imageUrl: String? = null
    var progress: Int = 0

    /**
     * Reads five strings and then one int, the order writeToParcel writes them in, so reordering
     * either side puts values into the wrong fields.
     */
    constructor(parcelIn: Parcel) : this() {
        teamId = parcelIn.readString()
        challengeId = parcelIn.readString()
        name = parcelIn.readString()
        description = parcelIn.readString()
        imageUrl = parcelIn.readString()
        progress = parcelIn.readInt()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(teamId)
        dest.writeString(challengeId)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(imageUrl)
        dest.writeInt(progress)
    }

    // Creator object needs to be within companion object block
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RKChallengeTeam> = object : Parcelable.Creator<RKChallengeTeam> {

            override fun createFromParcel(parcelIn: Parcel): RKChallengeTeam {
                return RKChallengeTeam(parcelIn)
            }

            override fun newArray(size: Int): Array<RKChallengeTeam?> {
                return arrayOfNulls(size)
            }
        }
    }
}
