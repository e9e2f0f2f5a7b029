package com.ralrevio.crux.track;

/**
 * A marker interface used to denote a CruxDataType with associated AvgType and period, requiring time to generate
 */
public interface CruxDataTypeProviderPeriod {

}
