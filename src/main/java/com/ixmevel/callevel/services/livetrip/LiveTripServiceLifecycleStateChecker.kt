/*
 * Checks each service lifecycle step against the steps that must already have happened, and
 * reports out-of-order steps without blocking them. Every state passed in is recorded in a set
 * that only grows, and each State lists the states it requires first.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.ThirdPartyLogger

// Keeps track of transitions that the CallevelService has gone through to avoid executing ambiguous logic
internal class LiveTripServiceLifecycleStateChecker(initialState: State, private val thirdPartyLogger: ThirdPartyLogger) {
    /**
     * Never cleared, so a state visited once satisfies all later requirements; adding a duplicate
     * has no effect.
     */
    private var visits: MutableSet<State> = mutableSetOf()
    private val tag: String = "LiveTripServiceLifecycleStateChecker"

    init {
        this.visits.add(initialState)
    }

    fun transitionTo(state: State) {
        state.transition(visits)?.let {
            // An unexpected transition is allowed to proceed; it is only logged
            LogUtil.e(tag, it)
            thirdPartyLogger.logException(it)
        }

        // Recorded even after an error, so later checks treat this state as visited.
        this.visits.add(state)
    }

    companion object {
        @JvmStatic
        fun newInstance(initialState: State): LiveTripServiceLifecycleStateChecker {
            val thirdPartyLogger = LogUtil.getThirdPartyLogger()

            return LiveTripServiceLifecycleStateChecker(initialState, thirdPartyLogger)
        }
    }

    internal enum class State(private val requiredVisits: Set<State>) {
        ON_CREATE(emptySet()),
        ON_START_COMMAND(setOf(ON_CREATE)),
        ON_BIND(setOf(ON_CREATE, ON_START_COMMAND)),
        ON_DESTROY(setOf(ON_CREATE, ON_START_COMMAND));

        /**
         * Example: with visits {ON_CREATE}, ON_BIND is missing ON_START_COMMAND and gets "Tried to
         * transition to ON_BIND but haven't transitioned to ON_START_COMMAND"; once both are
         * visited it returns null.
         */
        fun transition(previousVisits: Set<State>): Exception? {

            if (!previousVisits.containsAll(requiredVisits)) {
                val remainingVisits = requiredVisits.minus(previousVisits)

                // Joins the missing names with ", ", e.g. "ON_CREATE, ON_START_COMMAND".
                val builder = remainingVisits.fold(StringBuilder()) { result, state ->
                    if (result.isNotEmpty()) {
                        result.append(", ")
                    }

                    result.append(state.name)
                }

                return Exception("Tried to transition to ${this.name} but haven't transitioned to $builder")
            }
            else {
                return null
            }
        }
    }
}
