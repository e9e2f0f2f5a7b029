package com.ixmevel.callevel.firebase

import android.os.SystemClock

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.performance.ActivePerformanceTrace
import com.ixmevel.callevel.performance.Tracer

import java.util.concurrent.ConcurrentHashMap

/**
 * Times the app's performance traces: a trace runs from start to end, collects the attributes
 * added meanwhile, and is logged with its duration when it ends. An end without a start is ignored.
 */
internal class FirebasePerformanceTracer : Tracer {

    private class RunningTrace(val startedAt: Long) {
        val attributes = ConcurrentHashMap<String, String>()
    }

    private val runningTraces = ConcurrentHashMap<ActivePerformanceTrace, RunningTrace>()

    override fun start(trace: ActivePerformanceTrace) {
        runningTraces[trace] = RunningTrace(SystemClock.elapsedRealtime())
    }

    override fun addCustomAttribute(name: String, value: String, trace: ActivePerformanceTrace) {
        runningTraces[trace]?.attributes?.put(name, value)
    }

    override fun end(trace: ActivePerformanceTrace) {
        val running = runningTraces.remove(trace) ?: return
        val duration = SystemClock.elapsedRealtime() - running.startedAt
        LogUtil.d(TAG, "${trace.javaClass.simpleName} took $duration ms ${running.attributes}")
    }

    companion object {
        private const val TAG = "PerformanceTracer"
    }
}
