package com.ixmevel.callevel.virtualraces.racemode;

import io.reactivex.Completable;

import java.io.FileNotFoundException;

/**
 * Writing is asynchronous and returns a Completable, but reading blocks and returns the object
 * directly. A missing file surfaces as FileNotFoundException.
 */
public interface JsonSerializer {

    /**
     * Serialize the provided object to a Json file.
     *
     * @param objectToSerialize The object to serialize.
     * @param path The file to write the serialized object to.
     * @return A completable.
     */
    Completable serializeToJsonFile(LocalRaceAudioInfo objectToSerialize, String path);

    /**
     * Deserialize Json file to a LocalRaceAudioInfo object.
     *
     * @param path A path to Json file.
     * @return Deserialized LocalRaceAudioInfo object.
     * @throws FileNotFoundException If file is not found on the path.
     */
    LocalRaceAudioInfo deSerializeFromJsonFile(String path) throws FileNotFoundException;

}
