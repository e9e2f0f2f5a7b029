/*
 * Forwards each call to the LogUtil method of the same level, adding a tag. When only a throwable
 * is given, the message is its own message or, lacking one, its toString(); a null throwable gives
 * the message "null".
 */
@file:JvmName("LogExtensionsKt")

package com.ixmevel.callevel.logging.log

/*
 * Short forms of LogUtil for Kotlin. With a source object the tag is the source's class name;
 * without one it is DEFAULT_TAG.
 */

private const val DEFAULT_TAG = "CalleVel"

/**
 * Anonymous classes have an empty simple name, so they fall back to the full binary name, for
 * example "MyScreen$1".
 */
private fun tagOf(source: Any): String = source.javaClass.simpleName.ifEmpty { source.javaClass.name }

fun logE(message: String) {
    LogUtil.e(DEFAULT_TAG, message)
}

fun logE(message: String, throwable: Throwable?) {
    LogUtil.e(DEFAULT_TAG, message, throwable)
}

fun logE(throwable: Throwable) {
    // A throwable with no message, such as IllegalStateException(), logs
    // "java.lang.IllegalStateException" as its message.
    LogUtil.e(DEFAULT_TAG, throwable.message ?: throwable.toString(), throwable)
}

/**
 * Java callers get a two-argument form as well as the three-argument one.
 */
@JvmOverloads
fun logE(source: Any, message: String, throwable: Throwable? = null) {
    LogUtil.e(tagOf(source), message, throwable)
}

/** With an explicit tag; the source only says where the call is made. */
fun logE(source: Any, tag: String, message: String, throwable: Throwable?) {
    LogUtil.e(tag, message, throwable)
}

fun logE(source: Any, throwable: Throwable?) {
    // A null throwable logs the text "null" with no stack trace.
    LogUtil.e(tagOf(source), throwable?.message ?: throwable.toString(), throwable)
}

fun logD(message: String) {
    LogUtil.d(DEFAULT_TAG, message)
}

fun logD(message: String, throwable: Throwable?) {
    LogUtil.d(DEFAULT_TAG, message, throwable)
}

fun logD(throwable: Throwable) {
    LogUtil.d(DEFAULT_TAG, throwable.message ?: throwable.toString(), throwable)
}

@JvmOverloads
fun logD(source: Any, message: String, throwable: Throwable? = null) {
    LogUtil.d(tagOf(source), message, throwable)
}

fun logD(source: Any, throwable: Throwable?) {
    LogUtil.d(tagOf(source), throwable?.message ?: throwable.toString(), throwable)
}

fun logW(message: String) {
    LogUtil.w(DEFAULT_TAG, message)
}

fun logW(message: String, throwable: Throwable?) {
    LogUtil.w(DEFAULT_TAG, message, throwable)
}

fun logW(throwable: Throwable) {
    LogUtil.w(DEFAULT_TAG, throwable.message ?: throwable.toString(), throwable)
}

@JvmOverloads
fun logW(source: Any, message: String, throwable: Throwable? = null) {
    LogUtil.w(tagOf(source), message, throwable)
}

fun logW(source: Any, throwable: Throwable?) {
    LogUtil.w(tagOf(source), throwable?.message ?: throwable.toString(), throwable)
}

fun logI(message: String) {
    LogUtil.i(DEFAULT_TAG, message)
}

fun logI(message: String, throwable: Throwable?) {
    LogUtil.i(DEFAULT_TAG, message, throwable)
}

fun logI(throwable: Throwable) {
    LogUtil.i(DEFAULT_TAG, throwable.message ?: throwable.toString(), throwable)
}

@JvmOverloads
fun logI(source: Any, message: String, throwable: Throwable? = null) {
    LogUtil.i(tagOf(source), message, throwable)
}

fun logI(source: Any, throwable: Throwable?) {
    LogUtil.i(tagOf(source), throwable?.message ?: throwable.toString(), throwable)
}

/*
 * The same as receiver calls (`this.logE("...")`), tagged with the receiver's class name.
 */

@JvmName("logEOf")
fun Any.logE(message: String, throwable: Throwable? = null) {
    LogUtil.e(tagOf(this), message, throwable)
}

@JvmName("logDOf")
fun Any.logD(message: String, throwable: Throwable? = null) {
    LogUtil.d(tagOf(this), message, throwable)
}

@JvmName("logWOf")
fun Any.logW(message: String, throwable: Throwable? = null) {
    LogUtil.w(tagOf(this), message, throwable)
}

@JvmName("logIOf")
fun Any.logI(message: String, throwable: Throwable? = null) {
    LogUtil.i(tagOf(this), message, throwable)
}
