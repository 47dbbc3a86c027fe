/*
 * Describes one item of a route list: its display data and the fragment it opens, together with
 * the data that fragment receives. getFragment creates the fragment through reflection the first
 * time it is needed. It gives the fragment arguments built from the shared Bundle, this item's
 * arguments, and entry and link turned into JSON. Later calls return the same fragment.
 */
package li.yapp.sdk.model

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.model.gson.YLEntry
import li.yapp.sdk.model.gson.YLLink
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.view.fragment.YLRootFragment

/**
 * ルートリストのアイテム
 */
class YLRouteitem {

    //region パブリックフィールド
    /**
     * 表示用アイコン
     */
    var icon = 0

    /**
     * 表示用アイコンのURL
     */
    var iconUrl: String? = null

    /**
     * アイコンのカラーフィルター
     */
    var filterType = YLContent.Filter.COLOR

    /**
     * 表示用タイトル
     */
    var title: String? = null

    /**
     * アイコンの表示状態
     */
    var iconVisibility = View.GONE

    /**
     * 遷移先のFragmentのclss
     */
    var clss: Class<*>? = null

    /**
     * 遷移先のFragment
     */
    var instance: Fragment? = null

    /**
     * 遷移先のFragmentに渡すデータ
     */
    var link: YLLink? = null
    var entry: YLEntry? = null

    /**
     * 遷移先のFragmentに渡す追加データ
     */
    var arguments: Bundle? = null
    //endregion

    //region Internal-Method
    /**
     * Fragmentのインスタンスを取得する
     * fragmentが無い場合は生成する
     *
     * @param originalArgs 共通のargument
     * @return Fragment
     */
    fun getFragment(originalArgs: Bundle): Fragment? {
        // A root fragment that was redirected is dropped, so the code below creates a new one with
        // new arguments.
        if (instance is YLRootFragment && (instance as YLRootFragment).isRedirected) {
            instance = null
        }

        // When a fragment is already stored, originalArgs is not used. When clss is also null, the
        // result is null.
        if (instance == null && clss != null) {
            try {
                // newInstance needs an accessible no-argument constructor, and a class that is not
                // a Fragment throws ClassCastException, which is not caught here.
                instance = clss!!.newInstance() as Fragment
                if (instance != null) {
                    // 共通のargumentsと固有のargumentsを合成
                    val mergedArguments = Bundle(originalArgs)
                    // Later puts replace earlier keys. For example, if originalArgs has
                    // "entry"="a" and entry is set, "entry" becomes entry's JSON.
                    if (null != arguments) mergedArguments.putAll(arguments)
                    if (entry != null) mergedArguments.putString("entry", YLGsonUtil.gson().toJson(entry))
                    if (link != null) mergedArguments.putString("link", YLGsonUtil.gson().toJson(link))
                    instance!!.arguments = mergedArguments
                }
            } catch (e: InstantiationException) {
                // 生成に失敗した場合は null を返す
            } catch (e: IllegalAccessException) {
                // 生成に失敗した場合は null を返す
            }
        }
        // After a failed instantiation, instance stays null, so the next call tries again.
        return instance
    }
    //endregion

    companion object {
        private const val TAG = "YLRouteitem"
    }
}
