/*
 * A Poller whose polls each pass the elapsed poll time to the poster's onPoll hook.
 */
package com.ralrevio.common.threading;

class PosterPoller extends Poller {
	
	HandlerThreadPoster poster;

	protected PosterPoller() {
		super(0, null);
	}

	@Override
	protected void onPoll() {
		poster.onPoll(getPollCountMs());
	}
}
