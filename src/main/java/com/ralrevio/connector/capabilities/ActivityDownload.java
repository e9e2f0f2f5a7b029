package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.TimeInstant;

/**
 * Activities stored on a sensor, downloaded as a summary and a list of samples.
 */
public interface ActivityDownload extends Capability {

	public interface ActivitySummary {

		TimeInstant getStartTime();

	}

	public interface ActivitySample {

	}

	public interface Activity {

	}

}
