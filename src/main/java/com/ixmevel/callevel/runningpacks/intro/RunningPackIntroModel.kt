/*
 * Supplies the intro screen's pack data and records the enrollment choice through the running
 * packs manager. A fetch maps the first pack to an immutable copy and caches the original for
 * later enrollment updates.
 */
package com.ixmevel.callevel.runningpacks.intro

import com.ixmevel.callevel.runningpacks.MyFirst5KImmutableRunningPack
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.runningpacks.RunningPacksManagerType
import io.reactivex.Single

class RunningPackIntroModel(private val runningPacksManager: RunningPacksManagerType) : RunningPackIntroContract.Model {

    /**
     * Set only when a fetch emits. It stays null before that or if the fetch fails.
     */
    private var pack: RunningPack? = null

    companion object {
        fun create(runningPacksManager: RunningPacksManagerType): RunningPackIntroContract.Model = RunningPackIntroModel(runningPacksManager)
    }

    override fun fetchRunningPackInfo(): Single<MyFirst5KImmutableRunningPack> {
        return runningPacksManager.fetchFirstRunningPack().map { runningPack ->
            pack = runningPack
            MyFirst5KImmutableRunningPack(
                runningPack.packTitleImage,
                runningPack.packArt,
                runningPack.packDescription,
                runningPack.id
            )
        }
    }

    override fun updatePackEnrollmentPreference(isEnrolled: Boolean) {
        // Without a cached pack, the first pack is fetched again and updated on arrival. Errors
        // from that fetch are ignored, and the call returns before the update happens.
        pack?.let {
            runningPacksManager.updateEnrollmentInPack(it, isEnrolled)
        }?: runningPacksManager.fetchFirstRunningPack().subscribe({ firstPack ->
            runningPacksManager.updateEnrollmentInPack(firstPack, isEnrolled)
        }, { })
    }
}
