/*
 * Defines storage for challenge creation stubs: saving one stub returns a row id, reading streams
 * every stub, and deletion removes either everything or a set of challenge ids.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import io.reactivex.Observable
import io.reactivex.Single

interface ChallengeCreationStubPersister {
    fun saveChallengeCreationStub(rkChallengeCreationStub: ChallengeCreationStub): Single<Long>
    fun getAllChallengeStubs(): Observable<ChallengeCreationStub>
    fun deleteAllChallengeStubs()
    fun deleteChallengeStubsWithIDs(ids: ArrayList<String>)
}
