/*
 * Produces PKCE verifier and challenge strings. generateCodeVerifier returns random bytes encoded
 * as URL-safe Base64 without padding or line breaks. calcCodeChallenge turns that verifier's ASCII
 * bytes into a SHA-256 digest and encodes it the same way. Both failure paths are rethrown as
 * IllegalStateException.
 */
package jp.co.alnevan.waonpoint.wpsdk.web

import android.util.Base64
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

object PkceHelper {
    private const val US_ASCII = "US-ASCII"
    private const val CODE_CHALLENGE_METHOD = "SHA-256"

    fun generateCodeVerifier(): String {

        val random = SecureRandom()
        // 32 bytes encode to 43 Base64 characters once padding is dropped (256 bits / 6 rounds up
        // to 43).
        val codeVerifier = ByteArray(32)
        random.nextBytes(codeVerifier)
        return Base64.encodeToString(codeVerifier, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    fun calcCodeChallenge(codeVerifier: String): String {
        // Order matters: the digest is computed over the ASCII bytes of the verifier string, not
        // over the original random bytes.
        return getBase64String(getDigest(getASCIIBytes(codeVerifier)))
    }

    private fun getBase64String(source: ByteArray): String {
        return Base64.encodeToString(source, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    private fun getASCIIBytes(value: String): ByteArray {
        try {
            // Every URL-safe Base64 character is ASCII, so a verifier from generateCodeVerifier
            // converts without loss.
            return value.toByteArray(Charset.forName(US_ASCII))
        } catch (e: UnsupportedEncodingException) {
            throw IllegalStateException("could not convert string to ascii byte array", e)
        }
    }

    private fun getDigest(input: ByteArray): ByteArray {
        try {
            // The 32-byte SHA-256 digest also encodes to a 43-character challenge.
            val digest = MessageDigest.getInstance(CODE_CHALLENGE_METHOD)
            digest.update(input, 0, input.size)
            return digest.digest()
        } catch (e: NoSuchAlgorithmException) {
            throw IllegalStateException("failed to get $CODE_CHALLENGE_METHOD signature", e)
        }
    }
}
