package com.ixmevel.callevel.logging.log

/**
 * The crash reporting service that LogUtil sends warnings, errors and exceptions to.
 */
interface CrashLogger : ThirdPartyLogger
