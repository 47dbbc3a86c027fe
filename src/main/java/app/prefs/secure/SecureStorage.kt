/*
 * Encrypts string values with an AES key from KeyStoreManager and stores them as Base64 in a
 * PreferenceStore, saving each IV beside its ciphertext. Each public method first calls
 * ensureKeyReady, which creates the key once per instance; if that fails, reads return null.
 * decryptChunkedValue reads an older layout: a chunk count plus numbered chunks, each decrypted
 * with a private key under keyAlias in AndroidKeyStore. Most read failures become null, but
 * chunked reads raise KeyException.
 */
package app.prefs.secure

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.KeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import kotlin.experimental.xor
import keystore.EmptyChars
import keystore.KeyStoreManager

class SecureStorage
@JvmOverloads
constructor(
    application: Application,
    prefStore: PreferenceStore? = null
) {
    // PreferenceStoreProvider is only invoked on first access, so the fallback store is not
    // resolved during construction.
    private val preferenceStore by lazy(PreferenceStoreProvider(prefStore))
    private val keyProvider = KeyStoreManager()
    private val keyAlias = "KEY_ALIAS"
    // Makes the key check in ensureKeyReady run once per instance, even across threads.
    private val initialized = AtomicBoolean(false)
    // Set only when key creation fails on the first ensureKeyReady call, and never reset
    // afterwards.
    private var keyUnavailable = false

    init {
        ensureKeyReady(application)
    }

    fun putEncryptedValue(context: Application, key: String, value: String) {
        ensureKeyReady(context)
        val secretKey = keyProvider.getKey()
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // The Pair only names the ciphertext and the same cipher instance; no second cipher is
        // created.
        val (encryptedData, encryptCipher) = Pair(cipher.doFinal(value.toByteArray(Charsets.UTF_8)), cipher)
        // With no IV passed to init, the cipher picks one during init, and decryption needs that
        // same IV.
        val iv = encryptCipher.iv
        // The IV goes under the key plus "initial_vector", so key "token" puts it under
        // "tokeninitial_vector".
        preferenceStore.putString(context, key + IV_KEY, Base64.encodeToString(iv, Base64.NO_WRAP))
        preferenceStore.putString(context, key, Base64.encodeToString(encryptedData, Base64.NO_WRAP))
    }

    fun getDecryptedValue(context: Application, key: String): String? {
        ensureKeyReady(context)
        // Does not check keyUnavailable, so writing without a usable key fails inside getKey or
        // cipher init.
        if (keyUnavailable) {
            return null
        }
        return try {
            decryptValue(context, key)
        } catch (ignored: KeyException) {
            null
        }
    }

    // Returns null for a missing or empty value, a missing IV, or any GeneralSecurityException or
    // IOException. It does not check keyUnavailable itself.
    fun decryptValue(context: Application, key: String): String? {
        val encodedValue = try {
            preferenceStore.getString(context, key)
        } catch (e: GeneralSecurityException) {
            null
        } ?: return null
        if (TextUtils.isEmpty(encodedValue)) return null
        val encryptedStringBytes = Base64.decode(encodedValue, Base64.NO_WRAP)
        return try {
            keyProvider.getKey().let { secretKey ->
                preferenceStore.getString(context, key + IV_KEY)
                    .takeIf { it.isNotEmpty() }
                    ?.let { Base64.decode(it, Base64.NO_WRAP) }
                    ?.let { iv ->
                        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION).apply {
                            init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(iv))
                        }
                        cipher.doFinal(encryptedStringBytes).toString(Charsets.UTF_8)
                    }
            }
        } catch (ignored: GeneralSecurityException) {
            null
        } catch (ignored: IOException) {
            null
        }
    }

    fun removeValue(context: Application, key: String) {
        // Only the ciphertext entry is removed; the IV entry under key + IV_KEY stays in the file.
        preferenceStore.removeValue(context, key)
    }

    @Throws(KeyException::class)
    fun decryptChunkedValue(application: Application, key: String): String? {
        var decrypted = byteArrayOf()
        // The Int under the key itself is the chunk count; with 3, chunks are read from "key_0",
        // "key_1" and "key_2".
        val cnt = preferenceStore.getPreferences(application).getInt(key, 0)
        if (cnt > 0) {
            for (i in 0 until cnt) {
                val chunk = try {
                    preferenceStore.getString(application, "${key}_$i")
                } catch (e: GeneralSecurityException) {
                    return null
                }.toByteArray(Charsets.UTF_8)
                // The key store is reloaded for every chunk, and the entry under keyAlias must be
                // a PrivateKeyEntry.
                val put = try {
                    val ks = KeyStore.getInstance("AndroidKeyStore")
                    ks.load(null)
                    val privateKey = ks.getEntry(keyAlias, null)
                    when (privateKey) {
                        is KeyStore.PrivateKeyEntry -> {
                            // Chunks use the URL-safe Base64 alphabet, unlike the NO_WRAP-only
                            // encoding used by putEncryptedValue.
                            val enStr = Base64.decode(chunk, Base64.URL_SAFE or Base64.NO_WRAP)
                            val finalVal = StringBuilder()
                            // the cipher transformation is rebuilt from two XOR-masked arrays
                            repeat(20) {
                                finalVal.append((EmptyChars.emptyChars[it].code.toByte() xor EmptyChars.emptyBuffer[it].code.toByte()).toChar())
                            }
                            val decryptCipher = Cipher.getInstance(finalVal.toString())
                            decryptCipher.init(Cipher.DECRYPT_MODE, privateKey.privateKey)
                            decryptCipher.doFinal(enStr)
                        }
                        else -> null
                    }
                } catch (e: KeyStoreException) {
                    // Every checked key store or cipher failure in this block is rethrown as
                    // KeyException, which is declared by @Throws.
                    throw KeyException(e)
                } catch (e: IOException) {
                    throw KeyException(e)
                } catch (e: NoSuchAlgorithmException) {
                    throw KeyException(e)
                } catch (e: CertificateException) {
                    throw KeyException(e)
                } catch (e: UnrecoverableEntryException) {
                    throw KeyException(e)
                } catch (e: NoSuchPaddingException) {
                    throw KeyException(e)
                } catch (e: InvalidKeyException) {
                    throw KeyException(e)
                } catch (e: BadPaddingException) {
                    throw KeyException(e)
                } catch (e: IllegalBlockSizeException) {
                    throw KeyException(e)
                }
                // Each decrypted chunk is appended in order: 5 bytes then 3 bytes give an 8-byte
                // buffer.
                if (put != null) {
                    val temp = ByteArray(decrypted.size + put.size)
                    System.arraycopy(decrypted, 0, temp, 0, decrypted.size)
                    System.arraycopy(put, 0, temp, decrypted.size, put.size)
                    decrypted = temp
                } else {
                    throw KeyException("decrypt failed by unknown error...")
                }
            }
            // Kotlin's String(ByteArray) decodes the joined bytes as UTF-8.
            return String(decrypted)
        }
        // A count of zero or less, including a missing count, returns null.
        return null
    }

    fun ensureKeyReady(context: Context) {
        // Only the first caller gets past this check; later calls return even if key creation
        // failed.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        if (!keyProvider.hasKey()) {
            try {
                keyProvider.createAesKey()
            } catch (e: GeneralSecurityException) {
                // Makes getDecryptedValue return null for the rest of this instance's life.
                keyUnavailable = true
            }
        }
    }

    companion object {
        private const val CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding"
        private const val IV_KEY = "initial_vector"
    }
}
