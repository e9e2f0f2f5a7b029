/*
 * Tags every update of one download stream with its map key, so streams merged from several
 * entries can still be told apart.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.Flowable
import org.reactivestreams.Publisher

internal object DownloadEntryFlatMapper : (Map.Entry<String, Flowable<ProgressOrResult>>) -> Publisher<out Pair<String, ProgressOrResult>> {
    /**
     * For example, entry "w1" emitting Error yields the pair ("w1", Error).
     */
    override fun invoke(downloadEntry: Map.Entry<String, Flowable<ProgressOrResult>>): Publisher<out Pair<String, ProgressOrResult>> =
        downloadEntry.value
            .flatMap { progress -> Flowable.just(downloadEntry.key to progress) }
}
