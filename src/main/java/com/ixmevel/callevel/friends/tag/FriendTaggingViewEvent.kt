/*
 * Models the friend tagging flow's view events as a sealed hierarchy that handlers can filter by
 * subtype. Permission results hold arrays, so they define their own value equality.
 */
package com.ixmevel.callevel.friends.tag

import android.content.Intent

/**
 * A sealed class for different view events that can occur in the friend tagging flow.
 */
sealed class FriendTaggingViewEvent {
    class OnRequestPermissionResult(val requestCode: Int, val permissions: Array<String>, val grantResults: IntArray) :
        FriendTaggingViewEvent() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as OnRequestPermissionResult

            if (requestCode != other.requestCode) return false
            // Array == compares references, so contentEquals compares element by element, and
            // events with equal contents in separate arrays are still equal.
            if (!permissions.contentEquals(other.permissions)) return false
            if (!grantResults.contentEquals(other.grantResults)) return false

            return true
        }

        /**
         * Hashes the array contents so that hashCode agrees with the content-based equals.
         */
        override fun hashCode(): Int {
            var result = requestCode
            result = 31 * result + permissions.contentHashCode()
            result = 31 * result + grantResults.contentHashCode()
            return result
        }

        override fun toString(): String {
            return "OnRequestPermissionResult(requestCode=$requestCode, permissions=${permissions.contentToString()}, grantResults=${grantResults.contentToString()})"
        }
    }

    data class OnActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : FriendTaggingViewEvent()
}
