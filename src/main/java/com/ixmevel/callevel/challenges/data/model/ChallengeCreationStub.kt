/*
 * Holds the choices made while creating a group challenge and passes them between Android
 * components as a Parcelable. The defaults give a fresh id, the current time and UTC offset, NONE
 * for period and type, and empty lists. A parcel keeps values by position only, so writeToParcel
 * and CREATOR must read and write in the same order.
 */
package com.ixmevel.callevel.challenges.data.model

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.core.util.DateTimeUtils
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The default challengeId is a random UUID, lowercased and with its hyphens removed, which leaves
 * 32 hex characters.
 */
data class ChallengeCreationStub(
    val challengeId: String = UUID.randomUUID().toString().lowercase(Locale.getDefault()).replace("-", ""),
    var challengeName: String = "",
    val startDate: Date = Date(),
    val utcOffset: Int = DateTimeUtils.getCurrentUtcOffset(),
    var period: GroupChallengeCreationPeriod = GroupChallengeCreationPeriod.NONE,
    var type: GroupChallengeCreationType = GroupChallengeCreationType.NONE,
    var target: Double = 0.0,
    var duration: Int = 0,
    var rkUserInvites: List<Long> = arrayListOf(),
    var emailInvites: List<String> = arrayListOf(),
    var allowedActivityTypes: List<String> = arrayListOf()
) : Parcelable {

    /**
     * Counts every invitee in both lists plus one more, so 2 user invites and 1 email invite give
     * 4, and a new stub gives 1.
     */
    val count: Int
        get() = rkUserInvites.size + emailInvites.size + 1

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.challengeId)
        dest.writeString(this.challengeName)
        dest.writeLong(this.startDate.time)
        dest.writeInt(this.utcOffset)
        // The enums are written as their int value and restored through fromValue, so a new period
        // or type must be added to its fromValue too.
        dest.writeInt(this.period.value)
        dest.writeInt(this.type.value)
        dest.writeDouble(this.target)
        dest.writeInt(this.duration)
        // The three lists are written last, in this order, and are read back into new ArrayLists.
        dest.writeList(this.rkUserInvites)
        dest.writeList(this.emailInvites)
        dest.writeList(this.allowedActivityTypes)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeCreationStub> = object : Parcelable.Creator<ChallengeCreationStub> {
            override fun createFromParcel(parcelIn: Parcel): ChallengeCreationStub {
                // Fields are read back in the order writeToParcel writes them
                return ChallengeCreationStub(
                    parcelIn.readString() ?: "",
                    parcelIn.readString() ?: "",
                    Date(parcelIn.readLong()),
                    parcelIn.readInt(),
                    GroupChallengeCreationPeriod.fromValue(parcelIn.readInt()),
                    GroupChallengeCreationType.fromValue(parcelIn.readInt()),
                    parcelIn.readDouble(),
                    parcelIn.readInt(),
                    arrayListOf<Long>().also { parcelIn.readList(it, String::class.java.classLoader) },
                    arrayListOf<String>().also { parcelIn.readList(it, String::class.java.classLoader) },
                    arrayListOf<String>().also { parcelIn.readList(it, String::class.java.classLoader) }
                )
            }

            override fun newArray(size: Int): Array<ChallengeCreationStub?> {
                return arrayOfNulls(size)
            }
        }
    }
}
