/*
 * Carries a dynamic challenge template together with a result code through Android Parcels. It
 * writes the template first and the code after it, and reads them back in that same order.
 */
package com.ixmevel.callevel.challenges.data.api.response

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.challenges.data.model.DynamicChallengeTemplate

data class GetDynamicChallengeTemplateResponse(
    val data: DynamicChallengeTemplate,
    val resultCode: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetDynamicChallengeTemplateResponse> = Creator()
    }

    class Creator : Parcelable.Creator<GetDynamicChallengeTemplateResponse> {
        /**
         * Reads in the order that writeToParcel wrote: first the template's own parcel data, then
         * the Int. Swapping the two would misread the stream.
         */
        override fun createFromParcel(`in`: Parcel): GetDynamicChallengeTemplateResponse =
            GetDynamicChallengeTemplateResponse(
                DynamicChallengeTemplate.CREATOR.createFromParcel(`in`),
                `in`.readInt())

        override fun newArray(size: Int): Array<GetDynamicChallengeTemplateResponse?> =
            arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
        dest.writeInt(resultCode)
    }

}
