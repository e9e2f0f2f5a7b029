package com.ixmevel.callevel.respositories.creators

import io.reactivex.Maybe

/**
 * After clear, CreatorsModule discards the instance and builds a new one on the next provider
 * call. A held reference is then no longer the current provider.
 */
interface CreatorsProvider {
    /**
     * Clears all loaded data for the provider
     */
    fun clear()

    /**
     * Retrieve the creator instance with the given uuid
     */
    fun creator(uuid: String): Maybe<Creator>

    /**
     * Retrieve the creator instance with the given internal name
     */
    fun creatorWithInternalName(internalName: String): Maybe<Creator>

    /**
     * A specifically requested creator. This is separate from the default creator.
     */
    var requestedCreator: String?

    /**
     * Returns the default creator object
     */
    fun getDefaultCreator(): Maybe<Creator>
}
