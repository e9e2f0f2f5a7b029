/*
 * Lists the event formats, each tied to a fixed integer that is stored in place of the name.
 */
package com.ixmevel.callevel.virtualraces.model

enum class EventType(val persistenceValue: Int) {
    VIRTUAL(0),
    IN_PERSON(1),
    IN_PERSON_AND_VIRTUAL(2);

    companion object {
        /**
         * Reverses persistenceValue: for example, 2 gives IN_PERSON_AND_VIRTUAL, and any integer
         * not in the table throws IllegalAccessException.
         */
        @Throws(IllegalAccessException::class)
        fun getByValue(value: Int): EventType {
            return values().firstOrNull { value == it.persistenceValue } ?: throw IllegalAccessException()
        }
    }
}
