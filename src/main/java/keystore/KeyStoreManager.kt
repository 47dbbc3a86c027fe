/*
 * Creates and looks up one key in the Android Keystore under a fixed alias, either an RSA key pair
 * or a 256-bit AES key for CBC with PKCS7 padding. Both creators give it a certificate valid for
 * 30 years with the same subject and serial number. hasKey turns keystore errors into false, while
 * getKey lets them propagate.
 */
package keystore

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Calendar
import java.util.Date
import javax.crypto.KeyGenerator
import javax.security.auth.x500.X500Principal

internal class KeyStoreManager {

    fun getKey(): Key {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android Keystore must be loaded before lookup and takes no stream or password, hence
        // null.
        keyStore.load(null)
        return keyStore.getKey(keyAlias, null)
    }

    fun hasKey(): Boolean {
        return try {
            KeyStore.getInstance("AndroidKeyStore")
                .also { it.load(null) }
                .containsAlias(keyAlias)
        } catch (e: IOException) {
            false
        } catch (e: GeneralSecurityException) {
            false
        }
    }

    fun createRsaKeyPair(context: Context) {

        val calendar = Calendar.getInstance()
        val startDate: Date = calendar.time

        // Moves the same calendar forward, so the end date is exactly 30 years after the start.
        calendar.add(Calendar.YEAR, 30)
        val endDate: Date = calendar.time

        // This spec type needs a Context, which is why only this creator takes one.
        val spec = KeyPairGeneratorSpec.Builder(context)
            .setAlias(keyAlias)
            .setStartDate(startDate)
            .setEndDate(endDate)
            .setSerialNumber(BigInteger.valueOf(3429078))
            .setSubject(X500Principal(certificateSubject))
            .build()
        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        generator.initialize(spec)
        generator.generateKeyPair()
    }

    fun createAesKey() {

        val calendar = Calendar.getInstance()
        val startDate: Date = calendar.time

        calendar.add(Calendar.YEAR, 30)
        val endDate: Date = calendar.time

        val builder = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).run {
            setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            setCertificateNotBefore(startDate)
            setCertificateNotAfter(endDate)
            setKeySize(256)
            setCertificateSerialNumber(BigInteger.valueOf(3429078))
            setCertificateSubject(X500Principal(certificateSubject))
            // run returns the built spec, so builder holds a KeyGenParameterSpec, not the Builder.
            build()
        }

        KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
            init(builder)
            // The generated key is stored under keyAlias and not returned; callers fetch it later
            // with getKey.
            generateKey()
        }

    }

    val keyAlias = "KEY_ALIAS"
    private val certificateSubject = "CN=app.example, O=Example Company, C=JP"
}
