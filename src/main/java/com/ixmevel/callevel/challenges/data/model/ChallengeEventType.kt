package com.ixmevel.callevel.challenges.data.model

import com.google.gson.annotations.SerializedName

/**
 * What happened in a challenge. value is the number used in parcels, the database and the server;
 * sendToServer marks the events the app pushes itself. Gson reads the number through the
 * serialized names.
 */
enum class ChallengeEventType(val value: Int, val sendToServer: Boolean) {
    @SerializedName("0") EMAIL(0, false),
    @SerializedName("1") TRIGGER(1, false),
    @SerializedName("2") JOIN(2, true),
    @SerializedName("3") COMPLETE(3, false),
    @SerializedName("4") PROGRESS(4, false),
    @SerializedName("5") NOTIF(5, false),
    @SerializedName("6") TRIGGER_PROGRESS(6, false),
    @SerializedName("7") INVITATION(7, false),
    @SerializedName("8") TRIP(8, false),
    @SerializedName("9") QUIT(9, true),
    @SerializedName("10") THIRD_PARTY_OPT_IN(10, true);

    companion object {
        /**
         * An unknown value, including the -1 written for a missing type, returns null.
         */
        @JvmStatic
        fun fromValue(value: Int): ChallengeEventType? = entries.firstOrNull { it.value == value }

        /**
         * " IN (...)" clause listing the values of the event types sent to the server, e.g. " IN (2,9,10)".
         */
        @JvmStatic
        fun getServerStringValue(): String =
            entries.filter { it.sendToServer }.joinToString(",", prefix = " IN (", postfix = ")") { it.value.toString() }
    }
}
