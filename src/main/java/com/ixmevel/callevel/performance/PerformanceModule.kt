package com.ixmevel.callevel.performance

/** Holds the app's performance tracer, set once when the application starts. */
object PerformanceModule {
    private lateinit var tracer: Tracer

    @JvmStatic
    fun applicationInit(tracer: Tracer) {
        this.tracer = tracer
    }

    @JvmStatic
    fun getTracer(): Tracer = tracer
}
