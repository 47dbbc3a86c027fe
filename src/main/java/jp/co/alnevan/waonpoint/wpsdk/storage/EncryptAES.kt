/*
 * Encrypts and decrypts strings with a 256-bit AES-GCM key held in the Android Keystore under one
 * fixed alias. Constructing the class makes sure that key exists, and each later call fetches it
 * again through getKey. encrypt picks a new 12-byte IV for each call and returns Base64 of the IV
 * followed by the ciphertext and its 128-bit tag. decrypt splits that layout back apart and
 * reports any failure as null, while encrypt lets exceptions propagate.
 */
package jp.co.alnevan.waonpoint.wpsdk.storage

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.security.Key
import java.security.KeyStore
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil

/**
 * AESを利用したデータの暗号化を実施するクラス
 */
class EncryptAES {
    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "wp-sdk-aes"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * decrypt takes the first 12 decoded bytes as the IV. For example, a 5-byte input encrypts
         * to 12 + 5 + 16 = 33 bytes, which Base64 turns into 44 characters.
         */
        private const val IV_LENGTH = 12
    }

    /**
     * 初期化処理.
     * 暗号化キーをAndroidKeyStore上に作成する。
     * 再インストールした場合には、以前のキーが消えてしまう。その場合は新規のキーを作成する。
     */
    init {
        // A newly generated key cannot decrypt values written under an earlier key, so such values
        // come back as null from decrypt.
        if (!getKeyStore().containsAlias(KEY_ALIAS)) {
            generateEncryptKey()
        }
    }

    private fun getKeyStore(): KeyStore {
        val keyStore = KeyStore.getInstance(ANDROID_KEY_STORE)
        // AndroidKeyStore must be loaded with null before containsAlias or getEntry can be called.
        keyStore.load(null)
        return keyStore
    }

    private fun getKey(): Key {
        // If the alias is missing, the cast throws; decrypt catches this, but encrypt does not.
        val secretKeyEntry = getKeyStore().getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry
        return secretKeyEntry.secretKey
    }

    /**
     * 暗号化メソッド
     * @param value 暗号化する文字列
     * @return IV + encrypted つまりIVと、IVを元に作成した暗号化文字列を返す。復号時にはIVが必要となるから。
     */
    fun encrypt(value: String): String {
        // Because the IV is new on each call, encrypting the same string twice gives different
        // output.
        val iv = SecureRandom().generateSeed(IV_LENGTH)
        val cipher = getCipherFromIv(iv, Cipher.ENCRYPT_MODE)
        val encrypted = cipher.doFinal(value.toByteArray())
        return Base64.encodeToString(iv + encrypted, Base64.NO_WRAP)
    }

    /**
     * 復号メソッド
     * @param encryptedValue IV + encrypted つまりIVと、IVを元に作成した暗号化文字列が含まれている値
     * @return 復号された文字列
     */
    fun decrypt(encryptedValue: String): String? {
        return try {
            val ivAndEncryptedData = Base64.decode(encryptedValue, Base64.NO_WRAP)
            // Input shorter than 12 bytes, or a tag that does not match, throws here or in doFinal
            // and ends in the null branch.
            val iv = ivAndEncryptedData.copyOfRange(0, IV_LENGTH)
            val encryptedData = ivAndEncryptedData.copyOfRange(IV_LENGTH, ivAndEncryptedData.size)
            val decrypted = getCipherFromIv(iv, Cipher.DECRYPT_MODE).doFinal(encryptedData)
            String(decrypted)
        } catch (e: Exception) {
            LogUtil.debug("復号エラー $e")
            null
        }
    }

    private fun generateEncryptKey() {
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
        // Randomized encryption is switched off so that the Keystore accepts the caller-supplied
        // IV in encrypt mode.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(256)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(false)
            .build()
        keyGenerator.init(keyGenParameterSpec)
        keyGenerator.generateKey()
    }

    /**
     * The tag length must be the same in both modes, or decryption fails.
     */
    private fun getCipherFromIv(iv: ByteArray, cipherMode: Int) =
        Cipher.getInstance(TRANSFORMATION).apply {
            init(
                cipherMode,
                getKey(),
                GCMParameterSpec(128, iv)
            )
        }
}
