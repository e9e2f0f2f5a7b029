package com.ixmevel.callevel.performance

/** Times performance traces: a trace runs from [start] to [end] and carries the attributes added meanwhile. */
interface Tracer {
    fun start(trace: ActivePerformanceTrace)

    fun addCustomAttribute(name: String, value: String, trace: ActivePerformanceTrace)

    fun end(trace: ActivePerformanceTrace)
}
