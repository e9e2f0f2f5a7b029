package com.ixmevel.callevel.challenges.data.model

import com.google.gson.annotations.SerializedName

/**
 * A trigger's kind. value is the number the server and the parcel carry for it; Gson reads the
 * number through the serialized names.
 */
enum class ChallengeTriggerType(val value: Int) {
    @SerializedName("0") NONE(0),
    @SerializedName("1") DISTANCE(1),
    @SerializedName("2") PRODUCT_INTEGRATION(2),
    @SerializedName("3") TIME(3),
    @SerializedName("4") CUMULATIVE_DISTANCE(4),
    @SerializedName("5") ACTIVITY_COUNT(5),
    @SerializedName("6") CUMULATIVE_TIME(6);

    companion object {
        /**
         * Unknown values, including the -1 written for a missing type, yield null.
         */
        @JvmStatic
        fun fromValue(value: Int): ChallengeTriggerType? = entries.firstOrNull { it.value == value }
    }
}
