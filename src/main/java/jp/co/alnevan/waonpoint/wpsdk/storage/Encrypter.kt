/*
 * Runs AES in CBC mode with PKCS5 padding, using a key string and an IV string returned by two
 * native methods. Both strings are read once at construction, and every encrypt and decrypt call
 * reuses them through process. decrypt throws on malformed or wrongly keyed input rather than
 * returning null.
 */
package jp.co.alnevan.waonpoint.wpsdk.storage

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal class Encrypter {
    private val key: String
    private val iv: String

    init {
        // The native library must load before getSecret and getIV are called, or they fail with
        // UnsatisfiedLinkError.
        System.loadLibrary("amk-wp-sdk-native-lib")

        this.key = this.getSecret()
        this.iv = this.getIV()
    }

    /**
     * 文字列の暗号化
     * @param value 暗号化対象のデータ
     * @return Base64でエンコードされた暗号化済みデータ
     */
    fun encrypt(value: String): String {
        return Base64.encodeToString(
            this.process(Cipher.ENCRYPT_MODE, this.key, this.iv, value.toByteArray()),
            Base64.NO_WRAP
        )
    }

    /**
     * 文字列の復号化
     * @param encryptedValue Base64エンコード済みの暗号化データ
     * @return 暗号化前の文字列
     */
    fun decrypt(encryptedValue: String): String {
        val enc = Base64.decode(encryptedValue, Base64.NO_WRAP)
        val raw = this.process(Cipher.DECRYPT_MODE, this.key, this.iv, enc)

        return String(raw)
    }

    private external fun getSecret(): String;
    private external fun getIV(): String;

    private fun process(mode: Int, key: String, iv: String, data: ByteArray): ByteArray {
        // The string bytes become the raw key, so they must be 16, 24 or 32 bytes long, and the IV
        // bytes must be 16.
        val keySpec: SecretKeySpec = SecretKeySpec(key.toByteArray(), "AES")
        val ivSpec: IvParameterSpec = IvParameterSpec(iv.toByteArray())

        return Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(mode, keySpec, ivSpec)

            doFinal(data)
        }
    }
}
