/*
 * Subclasses supply getView and use inflater. The data changes only through reloadSucceed, which
 * swaps the whole list and asks the list view to redraw.
 */
package li.yapp.sdk.core.presentation.view

import android.app.Activity
import android.view.LayoutInflater
import android.widget.BaseAdapter

/** A list adapter over the entries of a feed. */
abstract class YLGsonFeedAdapter<T>(activity: Activity) : BaseAdapter() {
    protected val inflater: LayoutInflater = LayoutInflater.from(activity)

    var listItems: List<T> = emptyList()
        private set

    fun reloadSucceed(items: List<T>) {
        listItems = items
        notifyDataSetChanged()
    }

    override fun getCount(): Int = listItems.size

    /**
     * An out-of-range position gives null instead of throwing.
     */
    override fun getItem(position: Int): Any? = listItems.getOrNull(position)

    /**
     * Ids are positions, so an item's id changes when items before it are added or removed.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
