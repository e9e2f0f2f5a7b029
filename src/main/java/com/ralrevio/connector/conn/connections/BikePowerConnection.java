/*
 * Connection type for bike power sensors. It passes context, parameters, observer and listener
 * straight to SensorConnection and adds no behaviour of its own. The constructor is
 * package-private.
 */
package com.ralrevio.connector.conn.connections;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;

public class BikePowerConnection extends SensorConnection {
	
	private static final Logger logger = new Logger(BikePowerConnection.class); 
	
	BikePowerConnection(Context context, ConnectionParams connectionParams, Observer observer, Listener listener) {
		super(context, connectionParams, observer, listener);
	}

}
