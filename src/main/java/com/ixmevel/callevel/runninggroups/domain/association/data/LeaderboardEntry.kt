package com.ixmevel.callevel.runningGroups.domain.association.data

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.trips.data.statsBuilder.TripStats

data class LeaderboardEntry(
    val user: User,
    val progress: Double,
    val rank: Int,
    val stats: TripStats? = null
) : Parcelable {
    data class User(val userId: Int, val name: String?, val imageUri: String?) : Parcelable {
        // don't care about contents because i dont have any file descriptors or need any uniqueness from the object
        override fun describeContents(): Int {
            return 0
        }

        //this is for when we want to save ourselves
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(userId)
            out.writeString(name)
            out.writeString(imageUri)
        }

        // this is what android will use to reconstruct our object from what you saved on out
        class Creator : Parcelable.Creator<User> {
            override fun createFromParcel(out: Parcel): User {
                // Reads in the same order writeToParcel wrote: userId, name, imageUri.
                return User(out.readInt(), out.readString(), out.readString())
            }

            override fun newArray(size: Int): Array<User?>? {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<User> = Creator()
        }
    }

    //this is for when we want to save ourselves
    override fun writeToParcel(out: Parcel, flags: Int) {
        // User is written inline with no class header, so the reader must use User.CREATOR
        // directly, not readParcelable.
        user.writeToParcel(out, flags)
        out.writeDouble(progress)
        out.writeInt(rank)
        // writeParcelable accepts a null stats and stores its class name, which readParcelable
        // resolves through the class loader.
        out.writeParcelable(stats, flags)
    }

    // don't care about contents because i dont have any file descriptors or need any uniqueness from the object
    override fun describeContents(): Int {
        return 0
    }

    // this is what android will use to reconstruct our object from what you saved on out
    class Creator : Parcelable.Creator<LeaderboardEntry> {
        override fun createFromParcel(out: Parcel): LeaderboardEntry {
            // Fields must be read in exactly the order writeToParcel wrote them; any mismatch
            // shifts every later value.
            return LeaderboardEntry(
                User.CREATOR.createFromParcel(out),
                out.readDouble(),
                out.readInt(),
                out.readParcelable(LeaderboardEntry::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<LeaderboardEntry?>  {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeaderboardEntry> = Creator()
    }
}
