/*
 * Decodes shared workout text: Base64 bytes are gunzipped, read as UTF-8, parsed as a JSON object
 * and its short keys copied into DecodedWorkoutInfo. Every failure along the way, such as bad
 * Base64, non-gzip data, non-object JSON or a missing key, is caught, logged and returned as null.
 */
package com.ixmevel.callevel.coaching

import android.util.Base64
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

class WorkoutDecoderImpl : WorkoutDecoder {

    override fun decodeWorkout(encodedWorkout: String): WorkoutDecoder.DecodedWorkoutInfo? {
        try {
            val gzipCompressed = Base64.decode(encodedWorkout, Base64.DEFAULT)
            val inputStream = ByteArrayInputStream(gzipCompressed)
            val gis = GZIPInputStream(inputStream)
            val reader = BufferedReader(InputStreamReader(gis, ENCODING))

            val sb = StringBuilder()

            // Lines are joined without separators, which only drops whitespace between JSON
            // tokens.
            var line: String? = reader.readLine()
            while (line != null) {
                sb.append(line)
                line = reader.readLine()
            }

            // A JSON array or primitive fails this cast and falls into the catch.
            val jobj = JsonParser().parse(sb.toString()) as JsonObject

            // get returns null for an absent key, so the accessor throws and the catch returns
            // null.
            val name = jobj.get(NAME_KEY).asString
            val options = jobj.get(OPTIONS_KEY).asString
            val repetitions = jobj.get(REPETITIONS_KEY).asInt
            val intervals = jobj.get(INTERVALS_KEY).asString
            val uuid = jobj.get(UUID_KEY).asString

            reader.close()
            gis.close()
            inputStream.close()

            // An empty uuid rejects the workout even when all other fields parsed.
            return if (uuid.isEmpty()) null else WorkoutDecoder.DecodedWorkoutInfo(
                name, options, repetitions, intervals, uuid)
        } catch (e: Exception) {
            LogUtil.d(TAG, "Bad parameters received")
            return null
        }
    }

    companion object {
        private const val TAG = "WorkoutDecoderImpl"

        /**
         * These one-letter keys must match the keys used when the workout JSON was encoded.
         */
        private const val NAME_KEY = "n"
        private const val OPTIONS_KEY = "o"
        private const val INTERVALS_KEY = "i"
        private const val REPETITIONS_KEY = "r"
        private const val UUID_KEY = "u"
        private const val ENCODING = "UTF-8"
    }
}
