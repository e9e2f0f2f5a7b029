/*
 * Models whether race-mode audio is available: either Supported, carrying a timestamp and a locale
 * list, or the stateless Unsupported singleton. Supported hand-writes equality, hashing and
 * toString over both fields, so it behaves as a value. The whole hierarchy is Serializable under
 * one pinned version id.
 */
package com.ixmevel.callevel.virtualraces.model

import java.io.Serializable
import java.util.Locale

sealed class RaceModeAudioStatus: Serializable {

    class Supported(val lastUpdated: Long, val supportedLocales: List<Locale>): RaceModeAudioStatus() {
        /**
         * Equal only when both the timestamp and the locale list match; list equality is
         * element-by-element and order-sensitive.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other is Supported -> {
                    when {
                        this.lastUpdated != other.lastUpdated -> false
                        this.supportedLocales != other.supportedLocales -> false
                        else -> true
                    }
                }
                else -> false
            }
        }

        /**
         * Hashes the same two fields that equals compares, so equal instances always hash alike.
         */
        override fun hashCode(): Int {
            var result = lastUpdated.hashCode()
            result = 31 * result + supportedLocales.hashCode()
            return result
        }

        override fun toString(): String {
            return "Supported(lastUpdated=$lastUpdated, supportedLocales=$supportedLocales)"
        }
    }

    /**
     * Single shared instance with no state, so default identity equality is enough.
     */
    object Unsupported: RaceModeAudioStatus()

    companion object {
        /**
         * Pins the serialized version so that serialized instances are not rejected for a
         * mismatched computed id.
         */
        private const val serialVersionUID: Long = -2299883674059482081
    }
}
