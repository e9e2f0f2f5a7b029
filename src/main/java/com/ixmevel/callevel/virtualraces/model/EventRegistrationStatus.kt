/*
 * Lists the two registration states, with a lookup by name that ignores case.
 */
package com.ixmevel.callevel.virtualraces.model

enum class EventRegistrationStatus {
    JOINED,
    COMPLETED;

    companion object {
        /**
         * An unknown name gives null instead of throwing; for example, "joined" gives JOINED.
         */
        fun fromString(value: String): EventRegistrationStatus? {
            return values().firstOrNull { it.name.equals(value, true) }
        }

        private const val serialVersionUID = -56L
    }
}
