package com.ixmevel.callevel.billing

import android.text.TextUtils
import android.util.Base64
import com.ixmevel.callevel.logging.log.LogUtil
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

/**
 * Security-related methods for verifying purchase signatures on the device.
 */
object Security {
    private const val TAG = "IABUtil/Security"
    private const val KEY_FACTORY_ALGORITHM = "RSA"
    private const val SIGNATURE_ALGORITHM = "SHA1withRSA"

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey a Base64-encoded public key, not null
     * @return a PublicKey instance
     * @throws IOException, if encodedPublicKey is invalid
     */
    @Throws(IOException::class)
    fun generatePublicKey(encodedPublicKey: String): PublicKey {
        // Decodes the key, then parses it as an X.509 SubjectPublicKeyInfo; a key spec that fails
        // to parse is rethrown as IOException so callers handle one checked type.
        return try {
            val decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
            keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            // This should never happen, let's not handle it
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // The message is logged and also thrown, so the cause survives even though the
            // original exception is not chained.
            val msg = "Invalid key specification: $e"
            LogUtil.w(TAG, msg)
            throw IOException(msg)
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey  the public key used for verification
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature  the signature for the data, signed with the private key
     * @return true when signature is valid, false otherwise
     */
    fun verify(publicKey: PublicKey, signedData: String, signature: String): Boolean {
        // A signature that is not valid Base64 counts as an invalid purchase, so it returns false
        // rather than throwing.
        val signatureBytes: ByteArray = try {
            Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            LogUtil.w(TAG, "Base64 decoding failed.")
            return false
        }
        // Must stay SHA1withRSA to match how the signed data is checked; a different algorithm
        // makes every valid purchase fail.
        return try {
            val signatureAlgorithm = Signature.getInstance(SIGNATURE_ALGORITHM)
            signatureAlgorithm.initVerify(publicKey)
            // The check runs over the UTF-8 bytes, so signedData must be passed exactly as
            // received; any reformatting of the JSON breaks verification.
            signatureAlgorithm.update(signedData.toByteArray(Charsets.UTF_8))
            if (!signatureAlgorithm.verify(signatureBytes)) {
                LogUtil.w(TAG, "Signature verification failed.")
                return false
            }
            true
        } catch (e: NoSuchAlgorithmException) {
            // This should never happen, let's not handle it
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            LogUtil.w(TAG, "Invalid key specification.")
            false
        } catch (e: SignatureException) {
            LogUtil.w(TAG, "Signature exception.")
            false
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     *
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @throws IOException     if key specification is invalid
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    @Throws(IOException::class)
    fun verifyPurchase(base64PublicKey: String, signedData: String, signature: String): Boolean {
        // Runs before the key is parsed, so empty input returns false instead of reaching the
        // IOException path in generatePublicKey.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey)
            || TextUtils.isEmpty(signature)
        ) {
            LogUtil.w(TAG, "Purchase verification failed: missing data.")
            return false
        }
        // May throw IOException for a malformed key; a bad signature only yields false.
        val key = generatePublicKey(base64PublicKey)
        return verify(key, signedData, signature)
    }
}
