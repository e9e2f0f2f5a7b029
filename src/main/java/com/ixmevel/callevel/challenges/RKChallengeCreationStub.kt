package com.ixmevel.callevel.challenges

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.CalleVelApplication
import com.ixmevel.callevel.challenges.RKBaseChallenge.RKGroupChallengeCreationPeriod
import com.ixmevel.callevel.challenges.RKBaseChallenge.RKGroupChallengeCreationType
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.database.managers.ChallengesManager
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Holds the information collected by the challenge creation flow; parcelable so it can be
 * passed between screens.
 */
class RKChallengeCreationStub : Parcelable
{
    lateinit var challengeId: String

    lateinit var challengeName: String
    lateinit var startDate: Date
    var utcOffset: Int
    lateinit var period: RKGroupChallengeCreationPeriod


    lateinit var type: RKGroupChallengeCreationType
    var target: Double = 0.toDouble()
    var duration: Int = 0// number of 'period's

    lateinit var rkUserInvites: MutableList<Long>
    lateinit var emailInvites: MutableList<String>

    /**
     * Counts the invited RK users and e-mail addresses, plus one.
     *
     * @return invite count
     */
    fun inviteeCount(): Int {
        // The extra one is always counted, so a stub with no invites still reports 1.
        return rkUserInvites.size + emailInvites.size + 1
    }

    /**
     * Base constructor. Creates a blank challenge, fill in later!
     */
    internal constructor() {
        // A random UUID, lowercased with its hyphens removed, gives a 32-character hex id. The
        // lowercasing uses the default locale.
        challengeId = UUID.randomUUID().toString().lowercase(Locale.getDefault()).replace("-", "")
        challengeName = ""
        startDate = Date()
        utcOffset = DateTimeUtils.getCurrentUtcOffset()

        period = RKGroupChallengeCreationPeriod.NONE
        type = RKGroupChallengeCreationType.NONE
        rkUserInvites = ArrayList()
        emailInvites = ArrayList()
    }

    // Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
    // reordered must change both places together.
    internal constructor(parcelIn: Parcel) {
        // A null string in the parcel becomes "" so the lateinit fields are always initialised.
        challengeId = parcelIn.readString().orEmpty()
        challengeName = parcelIn.readString().orEmpty()
        startDate = Date(parcelIn.readLong())
        utcOffset = parcelIn.readInt()
        // Enums travel as their int value and are rebuilt through fromValue.
        period = RKGroupChallengeCreationPeriod.fromValue(parcelIn.readInt())
        type = RKGroupChallengeCreationType.fromValue(parcelIn.readInt())
        target = parcelIn.readDouble()
        duration = parcelIn.readInt()
        rkUserInvites = arrayListOf<Long>().apply {
            parcelIn.readList(this, String::class.java.classLoader)
        }
        emailInvites = arrayListOf<String>().apply {
            parcelIn.readList(this, String::class.java.classLoader)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Get the challenge description that is user displayable.
     *
     * @param context
     * @return the description
     */
    fun getUserChallengeDescription(context: Context): String {
        return ChallengesManager.getUserChallengeDescriptionString(this, context)
    }

    /**
     * Convenience method to set user and email invites together.
     *
     * @param rks    list of rk user ids
     * @param emails list of emails
     */
    fun setInvitations(rks: MutableList<Long>, emails: MutableList<String>) {
        // Stores the given lists themselves, so later changes by the caller show up in this stub.
        this.rkUserInvites = rks
        this.emailInvites = emails
    }


    /**
     * Utility for generating info about time left in the challenge.
     *
     * @return formatted duration string
     */
    fun timeLeftString(): String {
        val application = CalleVelApplication.getCallevelApplication()
        return RKBaseChallenge.timeLeftString(application, duration, period)
    }

    // The write order here is the read order of the Parcel constructor.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(challengeId)
        dest.writeString(challengeName)
        dest.writeLong(startDate.time)
        dest.writeInt(utcOffset)
        dest.writeInt(period.value)
        dest.writeInt(type.value)
        dest.writeDouble(target)
        dest.writeInt(duration)
        dest.writeList(rkUserInvites)
        dest.writeList(emailInvites)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RKChallengeCreationStub> =
            object : Parcelable.Creator<RKChallengeCreationStub> {
                override fun createFromParcel(parcelIn: Parcel): RKChallengeCreationStub {
                    return RKChallengeCreationStub(parcelIn)
                }

                override fun newArray(size: Int): Array<RKChallengeCreationStub?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
