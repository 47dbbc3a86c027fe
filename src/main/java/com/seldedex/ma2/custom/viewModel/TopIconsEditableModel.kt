/*
 * Backs a screen for editing the favorite icons on the top screen. It loads the saved icon ids
 * once at construction into currentSelectedList and changes only that in-memory list on taps,
 * drags and discards. Each accepted change rebuilds a flat row list through refreshUi, and
 * saveData is the only write back to storage. Rejected actions post a Japanese message to
 * errorMessage, which the view clears with onMessageShown. The rules keep the favorites at one to
 * nine icons.
 */
package com.seldedex.ma2.custom.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seldedex.ma2.common.TopIconGroupType
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem

class TopIconsEditableModel(application: Application) :
    AndroidViewModel(application) {

    // LiveData
    private val _uiList = MutableLiveData<List<TopIconsEditableUiItem>>()
    val uiList: LiveData<List<TopIconsEditableUiItem>> = _uiList

    private val _errorMessage = MutableLiveData<String?>()
    val errorMessage: LiveData<String?> = _errorMessage

    /**
     * Favorites in display order. refreshUi reads this list to build the favorite section, and it
     * also decides which icons are left out of the candidate sections.
     */
    private val currentSelectedList: MutableList<TopIconType> = mutableListOf()

    init {
        loadData()
    }

    private fun loadData() {
        val context: Context = this.getApplication<Application>().applicationContext!!
        val welciaSharedManager = WelciaSharedManager(context)
        val list = ArrayList<TopIconType>()
        // Stored ids that TopIconType.fromId cannot resolve are dropped silently, so only known
        // icons are loaded.
        welciaSharedManager.topIconList.forEach { id ->
            TopIconType.fromId(id)?.also { it->
                list.add(it)
            }
        }
        // Appends rather than replaces, so a caller must clear the list first, as discardChanges
        // does.
        list.forEach {
            currentSelectedList.add(it)
        }
        refreshUi()
    }

    // --- FragmentからのView操作 ---

    fun onItemClick(item: TopIconsEditableUiItem) {
        when (item) {
            is TopIconsEditableUiItem.CandidateIcon -> {
                // 候補アイコンをタッチ -> お気に入りへ追加
                addIcon(item.icon)
            }
            is TopIconsEditableUiItem.SelectedIcon -> {
                // 選択済みアイコンをタッチ -> お気に入りから削除
                removeIcon(item.icon)
            }
            else -> {
                // 何もしない
            }
        }
    }

    // ドラッグ操作の完了時に呼ばれる
    fun onDragFinished(currentUiItems: List<TopIconsEditableUiItem>) {
        // ドラッグ後の状態からアイコンリストを復元する
        val newSelectedList = mutableListOf<TopIconType>()
        // Reset by every Header row, so each icon row counts only when the nearest Header above it
        // is the favorite one; icons above the first Header never count.
        var isFavoriteSection = false

        currentUiItems.forEach { item ->
            when (item) {
                is TopIconsEditableUiItem.TopHeader -> {/* スキップ */
                }

                is TopIconsEditableUiItem.Header -> {
                    // 現在のセクションが「お気に入り」かどうかを判定
                    isFavoriteSection = (item.title == TopIconGroupType.FAVORITE.label)
                }

                is TopIconsEditableUiItem.SelectedIcon -> {
                    if (isFavoriteSection) {
                        newSelectedList.add(item.icon)
                    }
                    // お気に入り枠外に移動されたアイコンは、ここではリストに加えないことで「削除」扱いになる
                }

                is TopIconsEditableUiItem.CandidateIcon -> {
                    // A candidate dragged into the favorite section is adopted as a new favorite.
                    if (isFavoriteSection) {
                        newSelectedList.add(item.icon)
                    }
                }

                is TopIconsEditableUiItem.AddSlot -> {/* スキップ */
                }
            }
        }

        // 更新後のリストが9個を超えていないかチェック（移動後の状態で超えているケース）
        if (newSelectedList.isEmpty()) {
            // The view already shows the dragged order, so rebuilding from the unchanged list
            // undoes the drag on screen.
            _errorMessage.value = "お気に入りを空にすることはできません。"
            // 表示を戻す
            refreshUi()
            return
        }

        // For example, with nine favorites and one candidate dropped among them, the new list
        // holds ten and the drag is rejected.
        if (newSelectedList.size > 9) {
            _errorMessage.value = "お気に入りに指定できるのは 9個までです。"
            // 表示を戻す（変更を破棄して再描画）
            refreshUi()
            return
        }

        // user dataの更新
        currentSelectedList.clear()
        currentSelectedList.addAll(newSelectedList.take(9))
        refreshUi()
    }

    // --- ロジック ---

    // アイコンを追加する
    private fun addIcon(icon: TopIconType) {
        val currentList = currentSelectedList

        // At nine favorites the tap only posts an error; no refresh is needed because nothing
        // changed.
        if (currentList.size >= 9) {
            _errorMessage.value = "お気に入りに指定できるのは 9個までです。"
            return
        }
        currentSelectedList.add(icon)
        refreshUi()
    }

    // アイコンを削除する
    private fun removeIcon(icon: TopIconType) {
        val currentList = currentSelectedList

        // Removing the last favorite is refused, so at least one always remains.
        if (currentList.size <= 1) {
            _errorMessage.value = "お気に入りを空にすることはできません。"
        } else {
            currentSelectedList.remove(icon)
            refreshUi()
        }
    }

    // エラーを消す（Viewで表示済み後に呼ぶ）
    fun onMessageShown() {
        // Clearing the message keeps a shown error from being shown again when the view observes
        // errorMessage afresh.
        _errorMessage.value = null
    }

    fun discardChanges() {
        // Without this clear, loadData would append the saved icons after the edited ones.
        currentSelectedList.clear()
        loadData()
    }

    fun saveData() {
        // Writes ids in the current display order, so the saved order matches the screen.
        val topIconIdList = currentSelectedList.map {  it.id }
        val context: Context = this.getApplication<Application>().applicationContext!!
        val welciaSharedManager = WelciaSharedManager(context)
        welciaSharedManager.topIconList = topIconIdList
    }

    // sub ---------------------------------------------------------------
    private fun refreshUi() {
        // The order of these groups sets the order of the sections on screen.
        val groups = TopIconGroupType.fetchList()
        val uiItems = mutableListOf<TopIconsEditableUiItem>()
            .also {
                it.add(TopIconsEditableUiItem.TopHeader("お気に入りの機能を編集する"))
            }

        for (group in groups) {
            when (group) {
                TopIconGroupType.FAVORITE -> {
                    // ヘッダー
                    uiItems.add(TopIconsEditableUiItem.Header(group.label, group.message))
                    // 選択済み
                    for (icon in currentSelectedList) {
                        uiItems.add(TopIconsEditableUiItem.SelectedIcon(icon))
                    }
                    // 空き枠
                    val offset = 9 - currentSelectedList.size
                    // Fills the favorite section up to nine cells: with six favorites, for
                    // example, three AddSlot rows follow.
                    for (i in 0..< offset) {
                        uiItems.add(TopIconsEditableUiItem.AddSlot())
                    }
                }

                // The OTHER group gets no header and no rows.
                TopIconGroupType.OTHER -> {continue}

                else -> {
                    // ヘッダー
                    uiItems.add(TopIconsEditableUiItem.Header(group.label, group.message))
                    // 候補
                    val candidateIconList = TopIconType.fromGroupType(group)
                        .filter { ! currentSelectedList.contains(it) }
                    // Lists this group's icons that are not already favorites, so no icon shows in
                    // two places.
                    for (icon in candidateIconList) {
                        uiItems.add(TopIconsEditableUiItem.CandidateIcon(icon))
                    }
                }
            }
        }
        // LiveData value assignment must run on the main thread, so every caller of refreshUi does
        // too.
        _uiList.value = uiItems
    }

}
