/*
 * Stores string values encrypted with AES-GCM in a private SharedPreferences file, along with a
 * few unencrypted booleans. initialize loads the Base64 AES key from that same file, or makes and
 * saves a 256-bit key, and it must run before any other call. Each saved value is a fresh random
 * 12-byte IV followed by the ciphertext and tag, all Base64 encoded, and load splits them apart
 * again.
 */
package com.seldedex.ma2.tools.cryptography

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 値を AES/GCM で暗号化して SharedPreferences に保存する. 鍵は初回の [initialize] で作る.
 * [initialize] の前に読み書きすると [UninitializedPropertyAccessException] になる.
 * Raw の付くメソッドは暗号化せずに保存する.
 */
class NautilusCryptographyUtil {

    private lateinit var preferences: SharedPreferences
    private lateinit var secretKey: SecretKey

    fun initialize(context: Context) {
        val prefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_SECRET, null)
        secretKey = if (stored != null) {
            // The NO_WRAP flag here matches the one used when the key was saved.
            SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), ALGORITHM)
        } else {
            // apply writes the key in the background, while the in-memory key is usable right
            // away.
            KeyGenerator.getInstance(ALGORITHM).apply { init(256) }.generateKey().also {
                prefs.edit().putString(KEY_SECRET, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).apply()
            }
        }
        preferences = prefs
    }

    fun save(key: String, value: String) {
        // A new IV is made for every save, because GCM must not reuse an IV with the same key.
        val iv = ByteArray(IV_LENGTH).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            init(Cipher.ENCRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, iv))
        }
        // The layout is 12 IV bytes, then the ciphertext with the 16-byte tag; for example, a
        // 5-byte UTF-8 value gives 12 + 5 + 16 = 33 bytes before Base64.
        val encrypted = iv + cipher.doFinal(value.toByteArray(Charsets.UTF_8))
        preferences.edit().putString(key, Base64.encodeToString(encrypted, Base64.NO_WRAP)).apply()
    }

    /** 保存されていない、または復号できない値は null. */
    fun load(key: String): String? {
        val stored = preferences.getString(key, null) ?: return null
        return try {
            val bytes = Base64.decode(stored, Base64.NO_WRAP)
            val cipher = Cipher.getInstance(TRANSFORMATION).apply {
                // The IV is read from the first IV_LENGTH bytes of the stored data.
                init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(TAG_BITS, bytes, 0, IV_LENGTH))
            }
            // Decrypts everything after the IV. A wrong tag, short data or bad Base64 throws and
            // falls through to null.
            String(cipher.doFinal(bytes, IV_LENGTH, bytes.size - IV_LENGTH), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    fun getRawBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    fun putRawBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    private companion object {
        const val FILE_NAME = "nautilus_secure_storage"
        const val KEY_SECRET = "nautilus_secret"
        const val ALGORITHM = "AES"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_LENGTH = 12
        const val TAG_BITS = 128
    }
}
