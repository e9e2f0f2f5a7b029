/*
 * Runs a two-state machine. Each event, including ticks from the Poller, goes through handleEvent
 * under the ML lock to the current State object, which ignores it, rejects it or switches state
 * through setState. State_1 moves to State_2 on event1. State_2 returns to State_1 on event1 or
 * once the poll count passes 30. setState restarts the Poller for states that poll and stops it
 * for the others.
 */
package com.ralrevio.common.util;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.Poller;

public class StateMachineTemplate {

	private static final Logger L = new Logger("StateMachineTemplate");

	// --------------------------------------------------------------------------------------------------------------

	private final MustLock ML = new MustLock();

	// --------------------------------------------------------------------------------------------------------------

	private final Poller mPoller = new Poller(1000, "StateMachineTemplate") {
		@Override
		protected void onPoll() {
			// Passes the poll count as the only parameter, and State_2 casts params[0] to Long.
			StateMachineTemplate.this.handleEvent(Event.poll, mPoller.getPollCountSec());
		}
	};

	// --------------------------------------------------------------------------------------------------------------

	private enum Event {
		event1, event2, poll, state_exit, state_entry,
	}

	/**
	 * Returns the state's verdict: true when the event was handled or ignored, false when it was
	 * unexpected or unhandled.
	 */
	private boolean handleEvent(Event event, Object... params) {
		synchronized (ML) {
			return ML.state.handleEvent(event, params);
		}
	}

	// --------------------------------------------------------------------------------------------------------------

	/** Use to only process relevant states */
	private abstract class State {

		abstract boolean handleEvent(Event event, Object... params);

		abstract boolean polls();

		@Override
		abstract public String toString();

		boolean ignore(Event event) {
			L.i("handleEvent ignore", event);
			return true;
		}

		boolean unexpected(Event event) {
			L.i("handleEvent unexpected", event);
			return false;
		}
	}

	// --------------------------------------------------------------------------------------------------------------

	private class State_1 extends State {

		@Override
		public String toString() {
			return "State1";
		}

		@Override
		boolean polls() {
			return false;
		}

		@Override
		boolean handleEvent(Event event, Object... params) {
			switch (event) {
			case state_entry:
				return ignore(event);
			case state_exit:
				return ignore(event);
			case event1:
				// Entering State_2 turns polling on through setState.
				return setState(new State_2(), "event1");
			case event2:
				return ignore(event);
			case poll:
				return unexpected(event);
			default:
				Logger.assert_("Unhandled event " + event + "in state" + this);
				return false;
			}
		}
	}

	private class State_2 extends State {

		@Override
		public String toString() {
			return "State2";
		}

		@Override
		boolean polls() {
			return true;
		}

		@Override
		boolean handleEvent(Event event, Object... params) {
			switch (event) {
			case state_entry:
				return ignore(event);
			case state_exit:
				return ignore(event);
			case event1:
				// In this state, event1 expects a String and then a Long in params.
				String param1 = (String) params[0];
				Long param2 = (Long) params[1];
				L.e("handleEvent", event, param1, param2);
				return setState(new State_1(), "event1");
			case event2:
				return unexpected(event);
			case poll:
				long pollCount = (Long) params[0];
				// Counts above 30 time out back to State_1, and otherwise every fifth count logs.
				// For example, a count of 10 logs "still" and a count of 31 switches state.
				if (pollCount > 30)
					setState(new State_1(), "TIMEOUT");
				else if (pollCount % 5 == 0)
					L.i("handleEvent", event, "still", this);
				return true;
			default:
				Logger.assert_("Unhandled event " + event + "in state" + this);
				return false;
			}
		}
	}

	private boolean setState(State newState, String why) {
		synchronized (ML) {
			// This is called from inside handleEvent while ML is already held. Java monitors are
			// reentrant, so the nested synchronized block succeeds.
			L.i("setState", ML.state, "to", newState, "because", why);

			// The old state gets exit before the swap and the new state gets entry after it, so
			// each state sees its own exit and entry.
			ML.state.handleEvent(Event.state_exit);
			ML.state = newState;
			L.setPrefix(newState.toString());
			ML.state.handleEvent(Event.state_entry);

			if (newState.polls())
				mPoller.restart();
			else
				mPoller.stop();

			return true;
		}
	}

	// --------------------------------------------------------------------------------------------------------------

	/** MUST only be accessed while ML is locked! */
	private class MustLock {

		/**
		 * State_1 is the starting state and does not poll.
		 */
		State state = new State_1();
	}

}
