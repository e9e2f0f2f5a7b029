/*
 * Maps a stored gender code to a Gender: "M", "F" and "U" are matched, and any other string gives
 * OTHER.
 */
package com.ixmevel.callevel.preference.data

enum class Gender {
    MALE,
    FEMALE,
    OTHER,
    NOT_SPECIFIED;

    companion object {
        @JvmStatic
        fun getGenderFromPreference(genderValue: String): Gender = when(genderValue) {
            "M" ->  MALE
            "F" ->  FEMALE
            "U" ->  NOT_SPECIFIED
            else -> OTHER
        }
    }
}
