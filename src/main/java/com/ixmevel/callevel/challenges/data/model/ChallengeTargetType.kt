package com.ixmevel.callevel.challenges.data.model

/**
 * Who a challenge is offered to: users of a country, or the members of a group. The server sends
 * it as the challenge's filterType; the database keeps the internal id.
 */
enum class ChallengeTargetType(val internalId: Int) {
    COUNTRY(0),
    GROUP(1);

    companion object {
        /**
         * Null when the stored id maps to no target type.
         */
        @JvmStatic
        fun from(internalId: Int): ChallengeTargetType? = entries.firstOrNull { it.internalId == internalId }

        /**
         * Case-insensitive; null for an unknown name.
         */
        @JvmStatic
        fun from(apiName: String): ChallengeTargetType? = entries.firstOrNull { it.getApiName().equals(apiName, ignoreCase = true) }
    }
}

/**
 * The name the server uses in filterType.
 */
fun ChallengeTargetType.getApiName(): String = name

fun getTargetTypeInternalId(targetType: ChallengeTargetType): Int = targetType.internalId
