package com.ralrevio.crux.track;

/**
 * A marker interface used to denote a CruxDataType with associated AvgType which can be generated instantaneously
 */
public interface CruxDataTypeProviderInstant {

}
