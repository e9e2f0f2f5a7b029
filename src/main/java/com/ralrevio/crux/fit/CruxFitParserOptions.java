/*
 * Names two parser option constants, each paired with an int code: DEFAULT is 0 and SKIP_HEADER is
 * 2.
 */
package com.ralrevio.crux.fit;

public enum CruxFitParserOptions {

	DEFAULT(0),
	SKIP_HEADER(2);

	public final static CruxFitParserOptions[] VALUES = values();

	private final int code;

	private CruxFitParserOptions(int aCode) {
		this.code = aCode;
	}
}
