/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as single-line Base64 that can also be URL-encoded. encrypt and decrypt turn the key string into
 * 32 key bytes through convertCryptKey, while encryptWaonId uses the key string's own bytes. Any
 * exception is logged and the result is the empty string, so callers cannot tell a failure from an
 * empty plaintext.
 */
package com.seldedex.ma2.custom.common

import android.util.Base64
import com.seldedex.ma2.tools.logging.Plank
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class WelciaCrypto {
    /*
     * 暗号化
     * param1 : 暗号化KEY(CipherKey)
     * param2 : 初期化ベクトル(Iv)
     * param3 : 引数
     * param4 : urlEncode
     */
    fun encrypt(key: String, iv: String, text: String, doUrlEncode: Boolean): String {
        var ret: String
        try {
            // convertCryptKey yields two 16-byte MD5 digests, 32 bytes in all, so this runs AES
            // with a 256-bit key whatever the length of key.
            val SecretKey: SecretKeySpec = SecretKeySpec(convertCryptKey(key), "AES")
            // CBC needs a 16-byte IV, so iv must encode to exactly 16 bytes; any other length
            // makes init throw, and the catch below turns that into "".
            val Iv: IvParameterSpec = IvParameterSpec(iv.toByteArray())
            val Aes: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            Aes.init(Cipher.ENCRYPT_MODE, SecretKey, Iv)
            // NO_WRAP keeps the Base64 on one line; the later URL encoding turns its '+', '/' and
            // '=' into percent escapes.
            ret = Base64.encodeToString(Aes.doFinal(text.toByteArray()), Base64.NO_WRAP)
            if (doUrlEncode) {
                ret = URLEncoder.encode(ret, "utf-8")
            }
        } catch (e: Exception) {
            ret = ""
            Plank.e( "encrypt : " + e)
        }
        return ret
    }

    /**
     * 復号
     * param1 : 復号化KEY
     * param2 : 初期化ベクトル
     * param3 : 引数
     * param4 : urlDecode
     */
    fun decrypt(key: String, iv: String, text: String, doUrlDecode: Boolean): String {
        var ret: String
        try {
            // Undoes encrypt in reverse order: the URL encoding comes off before the Base64
            // decoding.
            if (doUrlDecode) {
                ret = URLDecoder.decode(text, "utf-8")
            } else {
                ret = text
            }
            val bytes = Base64.decode(ret, Base64.NO_WRAP)
            val keySpec = SecretKeySpec(convertCryptKey(key), "AES")
            val ivSpec = IvParameterSpec(iv.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val decrypted = cipher.doFinal(bytes)
            // Reads the plaintext as UTF-8, the same charset encrypt used through toByteArray.
            ret = String(decrypted, Charsets.UTF_8)

        } catch (e: Exception) {
            ret = ""
            Plank.e("decrypt : " + e)
        }
        return ret
    }

    /**
     * Two digests are chained. With hash_1 = MD5(key) and hash_2 = MD5(hash_1), the result is
     * hash_1 followed by hash_2. A null result on a missing algorithm makes the SecretKeySpec
     * constructor in the callers throw, so they return "".
     */
    private fun convertCryptKey(key: String): ByteArray? {
        /*
    暗号化キーを、実際の暗号化処理のキーに変換する処理になります。
    以下処理をしています。
    (1)暗号化、復号化に利用する暗号化シークレットキーに対し、MD5で一回ハッシュ
    (2)(1)で算出した情報に対しMD5でもう一度ハッシュ
    (3)(1)(2)で算出した情報を連結。
    (3)で作成した情報が実際の暗号化、復号化エンジンに利用するキーとなります。
     */

        var ret: ByteArray?
        try {
            val msgdgst = MessageDigest.getInstance("MD5")
            msgdgst.update(key.toByteArray())
            // digest() resets msgdgst, so the next update hashes hash_1 alone rather than key plus
            // hash_1.
            val hash_1: ByteArray = msgdgst.digest()

            msgdgst.update(hash_1)
            val hash_2: ByteArray = msgdgst.digest()

            //配列を連結する
            val hash = ByteArray(hash_1.size + hash_2.size)
            for (i in 0..hash_1.size - 1) {
                hash[i] = hash_1[i]
            }
            for (i in 0..hash_2.size - 1) {
                hash[hash_1.size + i] = hash_2[i]
            }
            ret = hash
        } catch (e: NoSuchAlgorithmException) {
            ret = null
            Plank.e("convertCryptKey : " + e)
        }

        return ret
    }

    /*
     * WAON ID暗号化用ロジック
     * param1 : 暗号化KEY(CipherKey)
     * param2 : 初期化ベクトル(Iv)
     * param3 : 引数
     * param4 : urlEncode
     */
    fun encryptWaonId(key: String, iv: String, text: String, doUrlEncode: Boolean): String {
        var ret: String
        try {
            // The key is used as raw bytes, so key must encode to 16, 24 or 32 bytes; any other
            // length fails in init and yields "".
            val SecretKey: SecretKeySpec = SecretKeySpec(key.toByteArray(), "AES")
            val Iv: IvParameterSpec = IvParameterSpec(iv.toByteArray())
            val Aes: Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            Aes.init(Cipher.ENCRYPT_MODE, SecretKey, Iv)
            ret = Base64.encodeToString(Aes.doFinal(text.toByteArray()), Base64.NO_WRAP)
            if (doUrlEncode) {
                ret = URLEncoder.encode(ret, "utf-8")
            }
        } catch (e: Exception) {
            ret = ""
            Plank.e( "encrypt : " + e)
        }
        return ret
    }
}
