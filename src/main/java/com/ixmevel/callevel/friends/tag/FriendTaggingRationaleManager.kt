package com.ixmevel.callevel.friends.tag

import android.annotation.SuppressLint
import android.app.Activity
import com.ixmevel.callevel.friends.tag.FriendTaggingRationaleProvider.RationaleType
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.EnumMap

/**
 * A class that manages the showing of rationales and provides the result via Single.
 */
@SuppressLint("CheckResult")
class FriendTaggingRationaleManager(
    private val activity: Activity,
    viewUpdates: Observable<FriendTaggingViewEvent>
) : FriendTaggingRationaleProvider {

    /**
     * Holds at most one pending emitter per rationale type. A second request for the same type
     * overwrites the first emitter, which then gets no result from this class.
     */
    private var rationaleEmitters: MutableMap<RationaleType, SingleEmitter<Boolean>> = EnumMap(RationaleType::class.java)

    init {
        // Subscribed at construction. Results arriving before a request has registered its emitter
        // find none and are dropped. Unknown request codes are ignored.
        viewUpdates.ofType(FriendTaggingViewEvent.OnActivityResult::class.java)
            .subscribe(
                { event ->
                    val rationaleType = RationaleType.fromRequestCode(event.requestCode)
                    //Get the relevant emitter and if it is found provide the data to the emitter.
                    rationaleType?.let {
                        // The emitter is never removed. A later result for this type reaches an
                        // already completed emitter, and RxJava ignores it.
                        rationaleEmitters[it]?.onSuccess(it.granted(event.resultCode))
                    }
                },
                { error -> LogUtil.e("FriendTaggingRationaleManager", "Error in view updates subscription", error) }
            )
    }

    override fun showRationaleAndRetrieveResult(type: RationaleType): Single<Boolean> =
        Single.create<Boolean> { emitter ->
            //Add the emitter for the rationale type so we can emit via it once the rationale result is emitted
            rationaleEmitters[type] = emitter
            //Start the rationale activity
            type.startRationaleActivityForResult(activity)
        }
}
