/*
 * Uploads every stored challenge creation stub in one request, then replaces the stubs with the
 * challenges the server returns. The stubs are read from the stub persister and collected into a
 * list. Each stub is turned into a map entry from its challenge id to JSON text, using a Gson that
 * has a custom stub serializer. The map goes to the API. Each challenge in the response is saved
 * with its events and triggers, and only the stubs whose ids came back are deleted.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.data.api.ChallengesApi
import com.ixmevel.callevel.challenges.data.api.ChallengesApiFactory
import com.ixmevel.callevel.api.serialization.RKChallengeCreationStubSerializer
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import io.reactivex.Single

class ChallengeCreationStubDataSyncerImpl(
    private val api: ChallengesApi,
    private val challengeCreationStubPersister: ChallengeCreationStubPersister,
    private val challengesPersister: ChallengesPersister,
    private val challengeEventsPersister: ChallengeEventsPersister,
    private val challengeTriggersPersister: ChallengeTriggersPersister) : ChallengeCreationStubDataSyncer {

    override fun syncChallengeCreationStubsObservable(): Single<Boolean> {

        val gsonBuilder = WebServiceUtil.gsonBuilder().apply {
            // Makes gson.toJson on a stub go through this serializer instead of Gson's default
            // field reflection.
            registerTypeAdapter(ChallengeCreationStub::class.java, RKChallengeCreationStubSerializer())
        }

        val gson = gsonBuilder.create()

        // With no stored stubs, toList yields an empty list, and the empty map is still passed to
        // the API.
        return challengeCreationStubPersister.getAllChallengeStubs()
            .toList()
            .flatMap { rkChallengeStubs ->
                // map the rkChallenges to a map of id to json strings of the challenges
                rkChallengeStubs.fold(HashMap<String, String>()) { acc: HashMap<String, String>, rkChallengeStub ->
                    acc[rkChallengeStub.challengeId] = gson.toJson(rkChallengeStub)
                    // A duplicate challengeId overwrites the earlier entry. Stubs arrive sorted by
                    // name, so of stubs "A" and "B" sharing an id, the JSON of "B" is kept.
                    acc
                }
                .let { mappedRKChallengeStubs ->
                    Single.just(mappedRKChallengeStubs)
                }
            }
            .flatMap { mappedRKChallengeStubs ->
                // send off the challenge creation stubs
                api.createGroupChallenge(mappedRKChallengeStubs)
            }
            .flatMap { createUserChallengeResponse ->
                val createdChallengeIds = ArrayList<String>()

                // save the new challenges to the database
                createUserChallengeResponse.challengeList.forEach { rkChallenge ->
                    challengesPersister.saveChallenge(rkChallenge)
                    challengeEventsPersister.saveChallengeEvents(rkChallenge.events)
                    challengeTriggersPersister.saveTriggers(rkChallenge.challengeId, rkChallenge.triggers)
                    // Only ids present in the response are collected, so any stub the server did
                    // not return stays stored and is sent again on the next sync.
                    createdChallengeIds += rkChallenge.challengeId
                }

                // delete the challenge stubs in the database
                challengeCreationStubPersister.deleteChallengeStubsWithIDs(createdChallengeIds)

                // Emits true whenever this point is reached. Failures in earlier steps surface as
                // errors rather than false, and a failed stub delete is swallowed by the
                // persister.
                Single.just(true)
            }
    }

    companion object {
        /**
         * Wires the concrete persisters and the web service; the context is used only to build the
         * web service.
         */
        fun newInstance(context: Context): ChallengeCreationStubDataSyncer {
            return ChallengeCreationStubDataSyncerImpl(
                    ChallengesApiFactory.getChallengesWebService(context),
                    ChallengeCreationStubPersisterImpl.newInstance(),
                    ChallengesFactory.challengesPersister(),
                    ChallengeEventsPersisterImpl.newInstance(),
                    ChallengeTriggersPersisterImpl.newInstance())
        }
    }
}
