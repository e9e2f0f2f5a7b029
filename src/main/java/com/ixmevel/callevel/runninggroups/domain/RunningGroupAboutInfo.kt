/*
 * Carries a running group's descriptive details as a Parcelable so they can be passed between
 * Android components. fromRunningGroupInfo flattens a RunningGroupInfo into plain fields and turns
 * its location into a display string and a navigation search string. writeToParcel and
 * Creator.createFromParcel are a pair that must write and read the same fields in the same order.
 * Enums are stored by name, and the optional difficulty level is preceded by a presence flag.
 * Equality and hashing cover all nine fields.
 */
package com.ixmevel.callevel.runningGroups.domain

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.UUID

class RunningGroupAboutInfo(
        val groupName: String,
        val groupUuid: UUID,
        val infoBlockImage: String?,
        val descriptionBodyText: String,
        val location: String,
        val navigationAppSearchAddress: String,
        val difficultyLevel: RunningGroupsDifficultyLevel?,
        val activityType: ActivityType,
        val email: String?
): Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RunningGroupAboutInfo> = RunningGroupAboutInfo.Creator()

        /**
         * The location object itself is not kept; only its two derived strings travel in the
         * parcel.
         */
        fun fromRunningGroupInfo(runningGroupInfo: RunningGroupInfo): RunningGroupAboutInfo {
            return RunningGroupAboutInfo(
                groupName = runningGroupInfo.name,
                groupUuid = runningGroupInfo.uuid,
                infoBlockImage = runningGroupInfo.infoBlockImage,
                descriptionBodyText = runningGroupInfo.description,
                location = runningGroupInfo.location.fullDisplayName(),
                navigationAppSearchAddress = runningGroupInfo.location.searchFormatForNavigationApps(),
                difficultyLevel = runningGroupInfo.difficultyLevel,
                activityType = runningGroupInfo.activityType,
                email = runningGroupInfo.email
            )
        }

    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunningGroupAboutInfo) return false

        if (groupName != other.groupName) return false
        if (groupUuid != other.groupUuid) return false
        if (infoBlockImage != other.infoBlockImage) return false
        if (descriptionBodyText != other.descriptionBodyText) return false
        if (location != other.location) return false
        if (navigationAppSearchAddress != other.navigationAppSearchAddress) return false
        if (difficultyLevel != other.difficultyLevel) return false
        if (activityType != other.activityType) return false
        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        var result = groupName.hashCode()
        result = 31 * result + groupUuid.hashCode()
        result = 31 * result + (infoBlockImage?.hashCode() ?: 0)
        result = 31 * result + descriptionBodyText.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + navigationAppSearchAddress.hashCode()
        result = 31 * result + (difficultyLevel?.hashCode() ?: 0)
        result = 31 * result + activityType.hashCode()
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RunningGroupAboutInfo(groupName=$groupName, groupUuid=$groupUuid, infoBlockImage=$infoBlockImage, descriptionBodyText=$descriptionBodyText, location=$location, navigationAppSearchAddress=$navigationAppSearchAddress, difficultyLevel=$difficultyLevel, activityType=$activityType, email=$email)"
    }

    /**
     * Each write here has a matching read in createFromParcel at the same position; adding,
     * removing or reordering one without the other shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(groupName)
        parcel.writeSerializable(groupUuid)
        parcel.writeString(infoBlockImage)
        parcel.writeString(descriptionBodyText)
        parcel.writeString(location)
        parcel.writeString(navigationAppSearchAddress)
        // A leading flag marks whether a difficulty level follows
        parcel.run {
            if (difficultyLevel == null) {
                // A null level writes only the 0 flag, so the reader skips the string read; for a
                // set level the stream holds 1 and then the constant's name.
                writeInt(0)
            } else {
                writeInt(1)
                writeString(difficultyLevel.name)
            }
        }
        // Stored by enum name and restored with valueOf, which throws IllegalArgumentException if
        // the name is no longer a constant.
        parcel.writeString(activityType.name)
        parcel.writeString(email)

    }

    class Creator : Parcelable.Creator<RunningGroupAboutInfo> {
        /**
         * Reads strictly in write order; the !! on non-null fields throws NullPointerException if
         * a null string is read there, and the UUID comes back through readSerializable and a
         * cast.
         */
        override fun createFromParcel(parcel: Parcel): RunningGroupAboutInfo {
            return RunningGroupAboutInfo(
                    parcel.readString()!!,
                    parcel.readSerializable() as UUID,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else RunningGroupsDifficultyLevel.valueOf(parcel.readString()!!),
                    ActivityType.valueOf(parcel.readString()!!),
                    parcel.readString()
            )
        }

        /**
         * Returns a typed array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<RunningGroupAboutInfo?> {
            return arrayOfNulls(size)
        }
    }


}
