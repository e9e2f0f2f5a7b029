/*
 * Event carrying a permission request's code, the requested permissions and their grant results,
 * compared by array contents.
 */
package com.ixmevel.callevel.friends.tag

import java.util.Arrays

class OnRequestPermissionResult(val requestCode: Int,
                                val permissions: Array<String>,
                                val grantResults: IntArray) : ViewEvent() {

    /**
     * Arrays are compared element by element, because reference equality on arrays would make two
     * events with the same contents unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OnRequestPermissionResult

        if (requestCode != other.requestCode) return false
        if (!Arrays.equals(permissions, other.permissions)) return false
        if (!Arrays.equals(grantResults, other.grantResults)) return false

        return true
    }

    /**
     * Mixes the code with content hashes of both arrays using factor 31, so events that are equal
     * under equals share a hash.
     */
    override fun hashCode(): Int{
        var result = requestCode
        result = 31 * result + Arrays.hashCode(permissions)
        result = 31 * result + Arrays.hashCode(grantResults)
        return result
    }

    override fun toString(): String {
        return "OnRequestPermissionResult(requestCode=$requestCode, permissions=${Arrays.toString(permissions)}, grantResults=${Arrays.toString(grantResults)})"
    }


}
