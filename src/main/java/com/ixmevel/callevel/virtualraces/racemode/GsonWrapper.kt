/*
 * Saves a LocalRaceAudioInfo to a file path as Gson JSON inside a Completable and reads one back.
 * Reading goes through LocalRaceAudioInfoDeserializer, so either JSON layout that class accepts
 * can be loaded. Writing is deferred until subscription; reading runs at once on the calling
 * thread.
 */
package com.ixmevel.callevel.virtualraces.racemode

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.stream.JsonReader

import io.reactivex.Completable

import java.io.File
import java.io.FileReader

/**
 * Reads and writes [LocalRaceAudioInfo] as JSON files using Gson.
 */
internal class GsonWrapper : JsonSerializer {

    /**
     * Nothing touches the disk until the Completable is subscribed. writeText replaces any
     * existing content, and the callable's true result is discarded by Completable.
     */
    private fun serialize(file: String, src: Any): Completable {
        return Completable.fromCallable {
            val logFile = File(file)
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            val stringJson: String = Gson().toJson(src)
            logFile.writeText(stringJson)
            true
        }
    }

    /**
     * The reader is closed by use even when parsing throws. Exceptions from the deserializer reach
     * the caller unchanged.
     */
    override fun deSerializeFromJsonFile(file: String): LocalRaceAudioInfo {
        val gson = GsonBuilder()
            .registerTypeAdapter(LocalRaceAudioInfo::class.java, LocalRaceAudioInfoDeserializer())
            .create()
        return JsonReader(FileReader(file)).use { localAudioInfoReader ->
            gson.fromJson(localAudioInfoReader, LocalRaceAudioInfo::class.java)
        }
    }

    override fun serializeToJsonFile(
        localRaceAudioInfo: LocalRaceAudioInfo,
        file: String
    ): Completable {
        return serialize(file, localRaceAudioInfo)
    }
}
