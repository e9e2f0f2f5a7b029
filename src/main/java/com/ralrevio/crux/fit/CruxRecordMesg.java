package com.ralrevio.crux.fit;

/**
 * A FIT record message as the parser reports it: its time and, when the record has one, its
 * position in semicircles. Written from its one implementation, {@link CruxRecordMesgImplem}.
 */
public interface CruxRecordMesg {

	Integer getPositionLat();

	Integer getPositionLong();

	long getTimeMs();
}
