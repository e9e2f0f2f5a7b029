/*
 * Reverses a Base64-then-XOR encoding. decode Base64-decodes the input, XORs each byte with the
 * UTF-8 key bytes, and reads the result back as UTF-8 text.
 */
package com.ixmevel.callevel.billing

import android.util.Base64
import java.io.IOException

/**
 * Decodes Base64 strings that were XOR-ed with a key.
 */
class StringXORer {

    @Throws(RuntimeException::class)
    private fun base64Decode(toDecode: String): ByteArray {
        return try {
            Base64.decode(toDecode, Base64.DEFAULT)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    /**
     * The key index wraps with modulo, so a 3-byte key reuses byte 0 at positions 0, 3 and 6. The
     * key must be non-empty, since i % 0 throws ArithmeticException.
     */
    private fun xorWithKey(toXor: ByteArray, key: ByteArray): ByteArray {
        val out = ByteArray(toXor.size)
        for (i in toXor.indices) {
            out[i] = (toXor[i]
                .toInt() xor key[i % key.size].toInt()).toByte()
        }
        return out
    }

    @Throws(RuntimeException::class)
    fun decode(encodedString: String, key: String): String {
        val bytes = base64Decode(encodedString)
        val keyBytes = key.toByteArray(charset("UTF-8"))
        return String(xorWithKey(bytes, keyBytes), charset("UTF-8"))
    }
}
