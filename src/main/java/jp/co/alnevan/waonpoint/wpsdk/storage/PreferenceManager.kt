/*
 * Implements PersistenceManager over a private SharedPreferences file and stores every value
 * encrypted by EncryptAES. get first tries AES decryption. If that fails, it tries Encrypter, and
 * on success writes the value back through set so the next read takes the AES path. All writes go
 * through setAll, which encrypts each value and commits them with one editor.
 */
package jp.co.alnevan.waonpoint.wpsdk.storage

import android.content.Context
import android.content.SharedPreferences
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil

/**
 * [PersistenceManager] interface を [SharedPreferences] を用いて実装した例
 */
open class PreferenceManager(context: Context) : PersistenceManager {
    companion object {
        private const val PREFERENCE_NAME = "wp_sdk"
    }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        PREFERENCE_NAME,
        Context.MODE_PRIVATE
    )

    /**
     * Creating this instance touches the Keystore and generates the AES key if it is absent.
     */
    private val encrypt = EncryptAES()

    /**
     * 指定のキーの値を取得する
     * @param key
     * @return 対応する値、存在しない場合は null
     */
    override fun get(key: String): String? {
        val encrypted: String =
            sharedPreferences.getString(key, null) ?: return null

        // AESによる暗号化で復号を試みる
        encrypt.decrypt(encrypted)?.let { return it }

        // 旧方式（v1）による暗号化で復号を試みる
        val result = runCatching { Encrypter().decrypt(encrypted) }
        // When both decryptions fail, the stored value is left as it is, so every later get tries
        // both paths again.
        if (result.isSuccess) {
            val value = result.getOrThrow()
            // AESによる暗号化で保存し直す
            LogUtil.debug("v1による復号 $key: ${LogUtil.mask(value)}")
            set(key, value)
        }
        return result.getOrNull()
    }

    /**
     * 指定のキーに値を設定する
     * @param key
     * @param value 設定する値
     */
    override fun set(key: String, value: String) {
        // Because set delegates to setAll, a subclass that overrides setAll changes single writes
        // too.
        setAll(mapOf(key to value))
    }

    /**
     * 指定の値すべてに値を設定する
     * @param values 値にしたい MAP
     */
    override fun setAll(values: Map<String, String>) {
        val editor = sharedPreferences.edit()
        values.forEach { (key, value) ->
            editor.putString(key, encrypt.encrypt(value))
        }
        // apply updates the in-memory preferences at once and writes to disk later, so an
        // immediate get sees the new value.
        editor.apply()
    }
}
