/*
 * Holds a challenge's localized display texts as nullable strings and lets Android pass them
 * between components inside a Parcel. writeToParcel appends the strings one after another, and
 * CREATOR.createFromParcel rebuilds the object by reading them back in sequence and handing them
 * positionally to the primary constructor. Because Parcel reads carry no field names, adding,
 * removing or reordering a property means changing the constructor, the writes and the reads
 * together. The post-completion and opt-in texts are var, so holders of an instance can change
 * them after construction.
 */
package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The generated equals, hashCode and copy cover all 25 constructor properties, including
 * challengeId. An instance with a non-null challengeId is therefore not equal to the copy it gets
 * back after a Parcel round trip, because that copy holds null there.
 */
data class ChallengeLocalizedData (
        /*
            ChallengeLocalizedData — локализованные текстовые поля челленджа.

            Все поля — String?:
              null = поле не заполнено.
        */
        val agreementContent: String? = null,

        val bigCarrotContent: String? = null,

        val bigCarrotTitle: String? = null,

        val challengeDesc: String? = null,

        val longerDescriptionContent: String? = null,

        val longerDescriptionTitle: String? = null,

        val name: String? = null,

        val rewards: String? = null,

        val smallPrint: String? = null,

        val socialShareComponent: String? = null,

        val challengeId: String? = null,

        val ssTitle: String? = null,

        val ssDescription: String? = null,

        val ssJoinText: String? = null,

        val ssLearnMoreText: String? = null,

        val ssDismissText: String? = null,

        var postActivityCompletionTitle: String? = null,

        var postActivityCompletionSubtitle: String? = null,

        var postActivityCompletionCTAText: String? = null,

        var postActivityCompletionCTAShareText: String? = null,

        var postActivityCompletionShareText: String? = null,

        var postActivityCompletionShareImageText: String? = null,

        var postActivityCompletionCaptionText: String? = null,

        var thirdPartyOptInCheckbox: String? = null,

        var thirdPartyOptInCompleted: String? = null

): Parcelable {
    /*
        Parcelable вручную.

        Порядок записи совпадает с порядком чтения в CREATOR ниже.
        challengeId в Parcel не записывается и при чтении становится null.
    */
    override fun describeContents(): Int {
        // Returns 0 because the contents are only strings, with no file descriptors or other
        // special objects.
        return 0
    }

    /**
     * The flags argument is ignored. writeString accepts null and readString gives it back as
     * null, so empty fields survive the round trip unchanged.
     */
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
        // ssTitle follows socialShareComponent directly. The reader therefore passes a literal
        // null into the challengeId slot between those two reads, instead of consuming a value for
        // it.
        parcel.writeString(ssTitle)
        parcel.writeString(ssDescription)
        parcel.writeString(ssJoinText)
        parcel.writeString(ssLearnMoreText)
        parcel.writeString(ssDismissText)
        parcel.writeString(postActivityCompletionTitle)
        parcel.writeString(postActivityCompletionSubtitle)
        parcel.writeString(postActivityCompletionCTAText)
        parcel.writeString(postActivityCompletionCTAShareText)
        parcel.writeString(postActivityCompletionShareText)
        parcel.writeString(postActivityCompletionShareImageText)
        parcel.writeString(postActivityCompletionCaptionText)
        parcel.writeString(thirdPartyOptInCheckbox)
        parcel.writeString(thirdPartyOptInCompleted)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeLocalizedData> = object : Parcelable.Creator<ChallengeLocalizedData> {
            // Makes 24 reads for 25 constructor arguments. Each read must sit at the same position
            // as its write and at its parameter's position in the constructor, otherwise texts
            // silently land in the wrong properties.
            override fun createFromParcel(parcel: Parcel): ChallengeLocalizedData =
                ChallengeLocalizedData(
                    parcel.readString(),   // agreementContent
                    parcel.readString(),   // bigCarrotContent
                    parcel.readString(),   // bigCarrotTitle
                    parcel.readString(),   // challengeDesc
                    parcel.readString(),   // longerDescriptionContent
                    parcel.readString(),   // longerDescriptionTitle
                    parcel.readString(),   // name
                    parcel.readString(),   // rewards
                    parcel.readString(),   // smallPrint
                    parcel.readString(),   // socialShareComponent
                    null,                  // challengeId
                    parcel.readString(),   // ssTitle
                    parcel.readString(),   // ssDescription
                    parcel.readString(),   // ssJoinText
                    parcel.readString(),   // ssLearnMoreText
                    parcel.readString(),   // ssDismissText
                    parcel.readString(),   // postActivityCompletionTitle
                    parcel.readString(),   // postActivityCompletionSubtitle
                    parcel.readString(),   // postActivityCompletionCTAText
                    parcel.readString(),   // postActivityCompletionCTAShareText
                    parcel.readString(),   // postActivityCompletionShareText
                    parcel.readString(),   // postActivityCompletionShareImageText
                    parcel.readString(),   // postActivityCompletionCaptionText
                    parcel.readString(),   // thirdPartyOptInCheckbox
                    parcel.readString()    // thirdPartyOptInCompleted
                )
            // Gives the framework a null-filled array of the requested size to fill when it
            // unmarshals arrays of this type. A size of 0 yields an empty array.
            override fun newArray(size: Int): Array<ChallengeLocalizedData?> = arrayOfNulls(size)
        }
    }
}
