/*
 * Carries a challenge's localized display texts, such as the agreement, reward, small-print and
 * social-share strings, between Android components as a Parcelable. Every field is a nullable
 * String. The parcel constructor reads fields in exactly the order writeToParcel writes them, and
 * CREATOR is the entry point Android uses to rebuild an instance.
 */
package com.ixmevel.callevel.challenges

import android.os.Parcel
import android.os.Parcelable

class RKChallengeLocalizedData : Parcelable {
    var agreementContent: String? = null
    var bigCarrotContent: String? = null
    var bigCarrotTitle: String? = null
    var challengeId: String? = null
    var challengeDesc: String? = null
    var longerDescriptionContent: String? = null
    var longerDescriptionTitle: String? = null
    var name: String? = null
    var rewards: String? = null
    var smallPrint: String? = null
    var socialShareComponent: String? = null
    var ssTitle: String? = null
    var ssDescription: String? = null
    var ssJoinText: String? = null
    var ssLearnMoreText: String? = null
    var ssDismissText: String? = null

    /**
     * Leaves every text null; callers fill in the fields afterwards.
     */
    constructor()
    /**
     * The read order must mirror writeToParcel exactly, since Parcel stores values without names.
     * Adding or moving a field on one side only shifts every later value into the wrong property.
     */
    constructor(parcel: Parcel) {
        agreementContent = parcel.readString()
        bigCarrotContent = parcel.readString()
        bigCarrotTitle = parcel.readString()
        challengeDesc = parcel.readString()
        longerDescriptionContent = parcel.readString()
        longerDescriptionTitle = parcel.readString()
        name = parcel.readString()
        rewards = parcel.readString()
        smallPrint = parcel.readString()
        socialShareComponent = parcel.readString()
        ssTitle = parcel.readString()
        ssDescription = parcel.readString()
        ssJoinText = parcel.readString()
        ssLearnMoreText = parcel.readString()
        ssDismissText = parcel.readString()
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agreementContent)
        parcel.writeString(bigCarrotContent)
        parcel.writeString(bigCarrotTitle)
        parcel.writeString(challengeDesc)
        parcel.writeString(longerDescriptionContent)
        parcel.writeString(longerDescriptionTitle)
        parcel.writeString(name)
        parcel.writeString(rewards)
        parcel.writeString(smallPrint)
        parcel.writeString(socialShareComponent)
        parcel.writeString(ssTitle)
        parcel.writeString(ssDescription)
        parcel.writeString(ssJoinText)
        parcel.writeString(ssLearnMoreText)
        parcel.writeString(ssDismissText)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RKChallengeLocalizedData> =
            object : Parcelable.Creator<RKChallengeLocalizedData> {
                override fun createFromParcel(source: Parcel): RKChallengeLocalizedData {
                    return RKChallengeLocalizedData(source)
                }

                // Returns an array of nulls, which Android fills when it unparcels arrays of this
                // type.
                override fun newArray(size: Int): Array<RKChallengeLocalizedData?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
