/*
 * Holds a group of ConnectionParams under a string id in a concurrent set. Equality and hashing
 * depend on the id alone, not on the members, and toString lists every member. The nested enum
 * names the possible outcomes of merging params into a set.
 */
package com.ralrevio.connector.conn.connections.params;

import com.ralrevio.common.log.Logger;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public class ConnectionParamsSet {
	private static final Logger logger = new Logger("ConnectionParamsSet");

	// ---------------------------------------------------------------
	// ConnectionParamsMergeResult
	// ---------------------------------------------------------------

	public enum ConnectionParamsMergeResult {
		MERGED, NOT_MERGED, ALREADY_MERGED
	}

	// ---------------------------------------------------------------
	// equals
	// ---------------------------------------------------------------

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Requires the exact same class before comparing ids.
		if (!getClass().equals(obj.getClass())) return false;
		final ConnectionParamsSet other = (ConnectionParamsSet) obj;

		if (!mId.equals(other.mId)) return false;

		return true;
	}

	// ---------------------------------------------------------------
	// OVERRIDE hashCode
	// ---------------------------------------------------------------

	@Override
	public int hashCode() {
		// Example: the hash is 31 plus the id hash, so equal ids always give equal hashes,
		// consistent with equals.
		int ret = 31;
		ret += mId.hashCode();
		return ret;
	}

	// ---------------------------------------------------------------
	// OVERRIDE toString
	// ---------------------------------------------------------------

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// Iterates over a snapshot, so a concurrent add or remove does not throw during logging.
		for (ConnectionParams cp : mConnectionParamSet) {
			sb.append(cp).append(" ");
		}
		// Example: members printing "A X" and "B Y" give "CpSet [A X B Y]"; trim drops the
		// trailing space, and an empty set gives "CpSet []".
		return "CpSet [" + sb.toString().trim() + "]";
	}

	// ---------------------------------------------------------------
	// Data
	// ---------------------------------------------------------------

	private String								mId;
	/**
	 * Duplicates are rejected through ConnectionParams.equals; each write copies the backing
	 * array, which favours frequent reads over frequent writes.
	 */
	private CopyOnWriteArraySet<ConnectionParams>	mConnectionParamSet	= new CopyOnWriteArraySet<ConnectionParams>();

	private static final AtomicBoolean	sForceTickrRunAnt	= new AtomicBoolean(false);
	private static final AtomicBoolean	sForceKickrAnt		= new AtomicBoolean(false);
}
