package com.ralrevio.connector.capabilities;

public interface RunStride extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onRunStrideData(Data data);

	}

}
