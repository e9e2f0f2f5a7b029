package com.ixmevel.callevel.training

import android.util.Base64
import com.ixmevel.callevel.logging.log.LogUtil
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.zip.GZIPInputStream

/**
 * Class that implements the WorkoutDecoder interface to decode and unpack custom encoded workout
 * strings/objects
 */
class WorkoutDecoderImpl : WorkoutDecoder {

    companion object {
        private const val TAG_LOG = "WorkoutDecoderImpl"
    }

    /**
     * Decode a base64 encoded workout string and return an object containing the unpacked workout
     * attributes
     */
    @Throws(IOException::class)
    override fun decodeWorkout(encodedWorkout: String): WorkoutDecoder.DecodedWorkoutInfo? {
        var workoutName = ""
        var workoutIntervals = ""
        var workoutOptions = ""
        // An empty uuid at the end means null is returned, whatever else was read.
        var workoutUuid = ""
        // Repetitions fall back to 1 if nothing overwrites it.
        var workoutRepetitions = 1
        var bufferedReader: BufferedReader? = null
        // Only NumberFormatException is caught. Bad base64, gzip or JSON errors, a missing key, or
        // a non-object root all propagate to the caller.
        try {
            // first we decode our base64 encodedWorkout string to a byte array
            val data = Base64.decode(encodedWorkout, Base64.DEFAULT)
            // next, the byte array is converted into an inputstream
            val byteInputStream = ByteArrayInputStream(data)

            // we want to decompress using a GZip library
            val gzipInputStream = GZIPInputStream(byteInputStream)
            // and to parse (and eventually decode) the gzip inputstream, we need to convert it
            // to a reader object
            val inputStreamReader = InputStreamReader(gzipInputStream, "UTF-8")
            bufferedReader = BufferedReader(inputStreamReader)

            // convert BufferedReader to string
            val stringBuilder = StringBuilder()
            var line: String?

            // read out all of the strings into one string
            do {
                // readLine drops line terminators, so multi-line JSON is joined into one line,
                // which is still valid JSON.
                line = bufferedReader.readLine()
                line?.let { stringBuilder.append(it) }
            } while (line != null)

            // get jsonstring and create JsonObject
            val jsonString = stringBuilder.toString()
            val parse: JsonElement = JsonParser().parse(jsonString)
            // This cast throws ClassCastException when the top-level JSON is an array or a
            // primitive.
            val jsonObject: JsonObject = parse as JsonObject

            // pull attributes from json object
            workoutName = jsonObject.get("n").asString // n for name
            workoutOptions = jsonObject.get("o").asString // o for options
            // A non-numeric "r" throws NumberFormatException here, before "u" is read, so the uuid
            // stays empty and null is returned.
            workoutRepetitions = jsonObject.get("r").asInt // r for repetitions
            workoutIntervals = jsonObject.get("i").asString // i for intervals
            workoutUuid = jsonObject.get("u").asString // u for uuid

            // close the streams
            bufferedReader.close()
            gzipInputStream.close()
            byteInputStream.close()
        } catch (e: NumberFormatException) {
            LogUtil.d(TAG_LOG, "Bad parameters received")
        } finally {
            bufferedReader?.close()
        }
        // Null is also returned when "u" is present but holds an empty string.
        return if (workoutUuid != "") WorkoutDecoder.DecodedWorkoutInfo(
            name = workoutName,
            options = workoutOptions,
            repetitions = workoutRepetitions,
            intervals = workoutIntervals,
            uuid = workoutUuid
        ) else null
    }
}
