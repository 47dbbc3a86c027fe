/*
 * Stores per-member data under a few fixed preference keys, each holding a Gson JSON map keyed by
 * makeKey. Credentials and policy agreement dates each live in their own map. Every update loads
 * the whole map, changes one entry and saves the whole map back through save, so the parent class
 * encrypts it. A null member ID is treated as an empty suffix in the key, so all such calls share
 * one entry per clubOrgId.
 */
package jp.co.alnevan.waonpoint.wpsdk.storage

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.co.alnevan.waonpoint.wpsdk.log.LogUtil
import jp.co.alnevan.waonpoint.wpsdk.model.internal.Credential

internal class WaonPointStorageManager(
    context: Context,
    private val clubOrgId: String,
    private val gson: Gson
) : PreferenceManager(context) {

    /**
     * 連携のユーザ認証時の情報を保存する
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     * @param credential 保存するデータ
     */
    fun saveCredential(clubOrgMemberId: String?, credential: Credential) {

        LogUtil.debug("saveCredential: member=${LogUtil.mask(clubOrgMemberId)} ${toMaskedString(credential)}")

        // With clubOrgId "C1", a null member gives "C1_" and "m9" gives "C1_m9".
        val id = makeKey(clubOrgMemberId)

        // When nothing is stored yet, a one-entry map is written; otherwise the entry is added or
        // replaced.
        val current = load(Type.CREDENTIALS)
        if (current != null) {
            val map = gson.fromJson<HashMap<String, Credential>>(
                current,
                object : TypeToken<HashMap<String, Credential>>() {}.type
            )
            // This replaces the whole existing credential for the key, including its
            // smartPhoneManagementId.
            map[id] = credential
            save(Type.CREDENTIALS, gson.toJson(map))
        } else {
            save(Type.CREDENTIALS, gson.toJson(hashMapOf(id to credential)))
        }
    }

    /**
     * ユーザ認証時の情報を取得する
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     * @return 保存されていた場合は [Credential] 、なければ null
     */
    fun loadCredential(clubOrgMemberId: String?): Credential? {
        // A missing map becomes an empty map, so the lookup returns null.
        val credential = loadCredentialMap()[makeKey(clubOrgMemberId)]
        LogUtil.debug("loadCredential member=${LogUtil.mask(clubOrgMemberId)} ${toMaskedString(credential)}")
        return credential
    }

    /**
     * アクセストークンとリフレッシュトークンを更新する
     * 既に保存されているスマートフォン管理IDは維持される
     * ユーザ認証時の情報が存在しない場合は何もしない
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     * @param accessToken 新しいアクセストークン
     * @param refreshToken 新しいリフレッシュトークン
     * @return 更新に成功すれば true
     */
    fun updateCredential(clubOrgMemberId: String?, accessToken: String, refreshToken: String): Boolean {
        val id = makeKey(clubOrgMemberId)
        if (load(Type.CREDENTIALS) != null) {
            val map = loadCredentialMap()
            val credential = map[id]
            // Only an existing entry with a non-null smartPhoneManagementId is updated; a missing
            // entry, or one whose ID is null, returns false and writes nothing.
            if (credential?.smartPhoneManagementId != null) {
                map[id] = Credential(accessToken, refreshToken, credential.smartPhoneManagementId)
                save(Type.CREDENTIALS, gson.toJson(map))
                return true
            }
        }
        return false
    }

    /**
     * 連携のユーザ認証時の情報を削除する(Map から削除)
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     * @return 削除が成功すれば true
     */
    fun deleteCredential(clubOrgMemberId: String?): Boolean {
        LogUtil.debug("deleteCredential: member=$clubOrgMemberId")
        val map = loadCredentialMap()
        // If no entry exists, the method returns false without rewriting storage.
        map.remove(makeKey(clubOrgMemberId)) ?: return false
        save(Type.CREDENTIALS, gson.toJson(map))
        return true
    }

    /**
     * トークンを空にする
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     */
    fun revokeOnlyToken(clubOrgMemberId: String?): Boolean {
        LogUtil.debug("revokeOnlyToken: member=$clubOrgMemberId")
        val map = loadCredentialMap()
        val id = makeKey(clubOrgMemberId)
        // The entry is put back under the same key with null tokens, so the member still counts in
        // checkAuthLimit.
        val credential = map.remove(id) ?: return false
        map[id] = Credential(null, null, credential.smartPhoneManagementId)
        save(Type.CREDENTIALS, gson.toJson(map))
        return true
    }

    /**
     * A fresh map is built on each call, so callers can change it freely before saving.
     */
    private fun loadCredentialMap(): HashMap<String, Credential> = load(Type.CREDENTIALS)?.let {
        gson.fromJson<HashMap<String, Credential>>(it, object : TypeToken<HashMap<String, Credential>>() {}.type)
    } ?: hashMapOf()

    /**
     * The key strings are the SharedPreferences keys themselves, so changing one leaves data
     * stored under the old name unread.
     */
    enum class Type(val key: String) {
        POLICY_AGREED_DATES("policyAgreedDate"),
        HARD_WEAR_ID("hardWearId"),
        CREDENTIALS("credential"),
    }

    /**
     * Common 層向け 情報保存処理
     * ＜ Type による key の制限 ＞
     * Type 以外の key で、この処理 (save) は行えない
     * @param value string の値を入れたい
     * @param type String.key を受け取って、その key を利用する文字列
     */
    fun save(type: Type, value: String) {
        set(type.key, value)
    }

    /**
     * Common 層向け 情報取得処理
     * ＜ Type による key の制限 ＞
     * Type 以外の key で、この処理 (load) は行えない
     * @param type [Type] enum で定義されている文字列
     */
    fun load(type: Type): String? = get(type.key)

    /**
     * 認証量リミットの確認。
     * saveLimit が null の場合は、リミットチェックなし
     * 0以上の値が設定されていた場合に、その値よりも少ない認証量であれば OK
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     * @param saveLimit ユーザが認証する量の上限。null はリミットチェックなし。
     * @return 認証量的に保存してOKかどうかの真偽値
     */
    fun checkAuthLimit(clubOrgMemberId: String?, saveLimit: Int?) = when (saveLimit) {
        // For example, with saveLimit 2 and stored members A and B, a new member C gives false (2
        // < 2 fails), while A gives true. An empty map passes even when saveLimit is 0.
        null -> true
        else -> loadCredentialMap().let {
            // 認証数が0や、既に保存済みのユーザに関しては問題なし。
            // 未だ未保存のユーザは新規の認証量を超えない場合に認証OK
            it.isEmpty()
                    || it.containsKey(makeKey(clubOrgMemberId))
                    || it.size < saveLimit
        }
    }

    /**
     * 利用規約の状態を保存
     * @param agreedDate 保存したい同意日時
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     */
    fun savePolicyAgreedDate(agreedDate: String, clubOrgMemberId: String?) {
        LogUtil.debug("savePolicyAgreedDate: ver=$agreedDate")
        val id = makeKey(clubOrgMemberId)
        // This follows the same read-modify-write pattern as saveCredential, but on a map of
        // strings.
        val current = load(Type.POLICY_AGREED_DATES)
        if (current != null) {
            val map = gson.fromJson<HashMap<String, String>>(
                current,
                object : TypeToken<HashMap<String, String>>() {}.type
            )
            map[id] = agreedDate
            save(Type.POLICY_AGREED_DATES, gson.toJson(map))
        } else {
            save(Type.POLICY_AGREED_DATES, gson.toJson(hashMapOf(id to agreedDate)))
        }
    }

    /**
     * 利用規約の状態を取得
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     * @return 保存されていた場合は同意日時、なければ null
     */
    fun loadPolicyAgreedDate(clubOrgMemberId: String?): String? {
        return load(Type.POLICY_AGREED_DATES)?.let {
            val map = gson.fromJson<HashMap<String, String>>(
                it,
                object : TypeToken<HashMap<String, String>>() {}.type
            )
            // Both lines compute the same key, so the logged value is the value returned.
            LogUtil.debug("loadPolicyAgreedDate: ver=${map[makeKey(clubOrgMemberId)]}")
            map[makeKey(clubOrgMemberId)]
        }
    }

    /**
     * 保存する Key を加工する
     * マルチユーザ対応:このキーでストレージに格納される
     * @param clubOrgMemberId パートナー企業のID(会員識別ID=ログインID)。省略した場合は空文字として扱う
     */
    private fun makeKey(clubOrgMemberId: String?) = clubOrgId + "_" + (clubOrgMemberId ?: "")

    /**
     * Each credential field goes through LogUtil.mask before it reaches the log.
     */
    private fun toMaskedString(credential: Credential?) =  if (credential != null) {
        "access=${LogUtil.mask(credential.accessToken)} refresh=${LogUtil.mask(credential.refreshToken)} phone=${LogUtil.mask(credential.smartPhoneManagementId)}"
    } else {
        "credential=null"
    }
}
