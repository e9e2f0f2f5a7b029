/*
 * Carries an upcoming race's identity, names, art, colour and validity window between Android
 * components by hand-written parceling. writeToParcel and CREATOR must stay in step: seven
 * strings, then the start long, then an int flag and, only when the flag is 1, the end long.
 * Equality, hashing and text form cover all nine fields, private ones included.
 */
package com.ixmevel.callevel.virtualraces.racestab.selectrace

import android.os.Parcel
import android.os.Parcelable

class UpcomingVirtualRace(val uuid: String,
                          private val eventUUID: String,
                          val name: String,
                          val subEventName: String,
                          private val eventName: String,
                          val eventArt: String,
                          private val primaryColor: String,
                          val validityStartDate: Long,
                          val validityEndDate: Long?) : Parcelable {

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UpcomingVirtualRace> = object : Parcelable.Creator<UpcomingVirtualRace> {
            // Reads fields in exactly the order writeToParcel wrote them; reordering either side
            // shifts every later value. The flag int is always consumed, and takeIf skips the long
            // read when it is 0, so a null end date yields null without reading past the record.
            override fun createFromParcel(source: Parcel): UpcomingVirtualRace = UpcomingVirtualRace(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readLong(),
                // The optional end date is preceded by a presence flag
                source.takeIf { source.readInt() != 0 }?.readLong()
            )
            // Fills the array with nulls; the framework populates it afterwards.
            override fun newArray(size: Int): Array<UpcomingVirtualRace?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(uuid)
        writeString(eventUUID)
        writeString(name)
        writeString(subEventName)
        writeString(eventName)
        writeString(eventArt)
        writeString(primaryColor)
        writeLong(validityStartDate)
        // Example: an end date of 1700 writes 1 then 1700, while null writes only 0.
        if (validityEndDate == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(validityEndDate)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpcomingVirtualRace) return false

        if (uuid != other.uuid) return false
        if (eventUUID != other.eventUUID) return false
        if (name != other.name) return false
        if (subEventName != other.subEventName) return false
        if (eventName != other.eventName) return false
        if (eventArt != other.eventArt) return false
        if (primaryColor != other.primaryColor) return false
        if (validityStartDate != other.validityStartDate) return false
        if (validityEndDate != other.validityEndDate) return false

        return true
    }

    /**
     * Same fields as equals, so equal races hash alike; a null end date contributes 0 to the sum.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + eventUUID.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + subEventName.hashCode()
        result = 31 * result + eventName.hashCode()
        result = 31 * result + eventArt.hashCode()
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + validityStartDate.hashCode()
        result = 31 * result + (validityEndDate?.hashCode() ?: 0)
        return result
    }

    /**
     * Includes the private fields, so logged output exposes every stored value.
     */
    override fun toString(): String {
        return "UpcomingVirtualRace(uuid=$uuid, eventUUID=$eventUUID, name=$name, subEventName=$subEventName, eventName=$eventName, eventArt=$eventArt, primaryColor=$primaryColor, validityStartDate=$validityStartDate, validityEndDate=$validityEndDate)"
    }
}
