/*
 * Shows product entries in a ListView whose header is a two-tab bar: tab 0 shows a grid of photos
 * three per row, and tab 1 shows a list of icon and title rows. onCreateView builds the header,
 * the adapter and the click handling, then selects tab 0. onViewCreated then calls reloadData,
 * which fetches JSON from tabbarLink.href and hands its entries to the adapter. selectTab is the
 * only path that changes the adapter's display mode, and it reattaches the adapter so the row
 * count and row layout are recomputed.
 */
package li.yapp.sdk.features.catalog.presentation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.presentation.YLFeedActionRouter
import li.yapp.sdk.core.presentation.YLRouter
import li.yapp.sdk.core.presentation.view.YLGsonFeedAdapter
import li.yapp.sdk.features.catalog.data.api.YLProductJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.YLLinkEntry
import li.yapp.sdk.rx.request.RequestObservable
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.view.YLCustomView

open class YLProductFragment : YLBaseFragment() {

    /**
     * Assigned in onCreateView before selectTab(0) runs, so it must not be read earlier.
     */
    lateinit var adapter: MyAdapter

    lateinit var listView: ListView
    lateinit var contentTablayout: LinearLayout
    private var titles: Array<String> = emptyArray()

    private var cropEnabled: Boolean = false

    /**
     * Read from a dimension resource in onCreateView and used as padding around each photo row.
     */
    private var photoMargin: Int = 0

    /**
     * Marks only the button at the given position as selected. Reassigning the adapter makes the
     * ListView rebuild every row for the new mode, and setSelection(1) jumps to the first item
     * after the header, which sits at position 0.
     */
    private fun selectTab(position: Int) {
        val childCount = contentTablayout.childCount
        for (i in 0 until childCount) {
            val btn = contentTablayout.getChildAt(i).findViewById<Button>(R.id.content_tab_button)
            btn.isSelected = i == position
        }
        adapter.setSelectedTabIndex(position)
        listView.adapter = adapter
        listView.setSelection(1)
    }

    override var navigationTitle: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_product, container, false)
        YLCustomView.customFragmentView(this, view)

        photoMargin =
            requireActivity().resources.getDimension(R.dimen.photo_collection_margin).toInt()
        adapter = MyAdapter(this)

        listView = view.findViewById(R.id.list)
        listView.dividerHeight = 0

        // Inflated with the list as its parent for layout parameters only, because it is added as
        // a header view further down.
        contentTablayout = inflater.inflate(R.layout.content_tab_bar, listView, false) as LinearLayout

        titles =
            arrayOf<String>(getString(R.string.product_tab_0), getString(R.string.product_tab_1))

        val count = titles.size
        // Each tab gets an equal share of the display width; for example, a 1080-pixel display
        // with two tabs gives 540 pixels per tab.
        val width = Math.floor((YLApplication.getDisplayWidth(activity) / count).toDouble()).toInt()
        for (i in 0 until count) {
            val tab =
                LayoutInflater.from(activity).inflate(R.layout.content_tab_indicator, null) as LinearLayout
            val lp = LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT)
            tab.layoutParams = lp
            contentTablayout.addView(tab)

            val btn = tab.findViewById<Button>(R.id.content_tab_button)
            // The last flag tells the styling helper which tab is at the end of the bar.
            activity?.let { YLCustomView.customContentTab(it, btn, width, i == count - 1) }
            // The tab index is stored as a string tag and parsed back into an int by the click
            // listener.
            btn.tag = String.format("%d", i)
            btn.setOnClickListener {
                selectTab(it.tag.toString().toInt())
            }
            btn.text = titles[i]
        }

        // header表示
        listView.addHeaderView(contentTablayout)

        listView.dividerHeight = 0
        listView.adapter = adapter

        // ListView positions count the header, so headerViewsCount is subtracted to get the
        // adapter index. Only link entries open anything.
        listView.setOnItemClickListener { parent, view, position, id ->
            val entry = adapter.getItem(position - listView.headerViewsCount)
            if (entry is YLLinkEntry) {
                if (activity != null) {
                    YLRouter.startActivityForLink(entry.link).execute(requireActivity())
                }
            }
        }

        selectTab(0)

        // Order of fallback: the existing title, then the NAVIGATION_TITLE argument, then the tab
        // bar entry's title. The last step runs only for an empty string, so a null title stays
        // null.
        navigationTitle = navigationTitle
        if (navigationTitle.isNullOrEmpty()) {
            navigationTitle = arguments?.getString("NAVIGATION_TITLE", "")
        }
        navigationTitle = if (navigationTitle?.isEmpty() == true) {
            tabbarEntry?.title
        } else {
            navigationTitle
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reloadData()
    }

    /**
     * On failure the adapter is reloaded with an empty list, which clears the rows, and isLoaded
     * is not set.
     */
    override fun reloadData() {
        setRequestObservable(
            RequestObservable(
                tabbarLink.href, YLProductJSON::class.java,
                { jsonObject ->
                    adapter.reloadSucceed(jsonObject.entries)
                    isLoaded = true
                },
                { error -> adapter.reloadSucceed(emptyList()) })
        )
    }

    inner class MyAdapter(private val fragment: YLBaseFragment) :
        YLGsonFeedAdapter<YLProductJSON.Entry>(fragment.requireActivity()) {
        private var displayMode = 0

        /**
         * Entries divided by three, rounded up; for example, 7 entries give 3 rows and 6 entries
         * give 2 rows.
         */
        val collectionRowCount: Int
            get() {
                val count = listItems.size
                return if (count % 3 == 0) {
                    count / 3
                } else {
                    count / 3 + 1
                }
            }

        fun setSelectedTabIndex(index: Int) {
            displayMode = index
        }

        /**
         * In collection mode each row holds up to three entries, so the row count is returned
         * instead of the entry count.
         */
        override fun getCount(): Int {
            val count = listItems.size
            return when (displayMode) {
                MODE_COLLECTION -> collectionRowCount
                else -> count
            }
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
            var convertView = convertView
            val activity = this@YLProductFragment.activity

            if (displayMode == MODE_COLLECTION) {    // 写真表示
                val photoViews: MutableList<View> = mutableListOf()

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cell_photo_collection, parent, false)


                    convertView!!.setPadding(
                        photoMargin,
                        photoMargin,
                        photoMargin,
                        if (collectionRowCount == position) photoMargin else 0
                    )

                    // Each grid row has three image slots, and these are filled by item index
                    // below.
                    photoViews.add(convertView!!.findViewById<ImageView>(R.id.photo_0))
                    photoViews.add(convertView!!.findViewById<ImageView>(R.id.photo_1))
                    photoViews.add(convertView!!.findViewById<ImageView>(R.id.photo_2))

                    if (activity != null) {
                        // The styling is applied only when a row is first inflated, not when a
                        // recycled row is reused.
                        YLCustomView.customCollectionView(activity, photoViews)
                    }

                } else {
                    photoViews.add(convertView!!.findViewById<ImageView>(R.id.photo_0))
                    photoViews.add(convertView!!.findViewById<ImageView>(R.id.photo_1))
                    photoViews.add(convertView!!.findViewById<ImageView>(R.id.photo_2))
                }

                val subCount = photoViews.size
                for (subIndex in 0 until subCount) {
                    val view = photoViews[subIndex]

                    if (view is ImageView) {
                        // A recycled row may still show an earlier image, so each slot is cleared
                        // and hidden first. INVISIBLE keeps the slot's space in the row.
                        view.setImageDrawable(null)
                        view.visibility = View.INVISIBLE
                        // The item index is row times three plus the slot; for example, row 2,
                        // slot 1 gives item 7. The slot stays hidden unless that item is an Entry.
                        val entry = getItem(position * 3 + subIndex)
                        if (entry is YLProductJSON.Entry) {
                            view.visibility = View.VISIBLE
                            if (activity != null) {
                                val content = entry.content
                                val src =
                                    if (content?.src == null) "" else content.src
                                YLGlideSupport.with(activity)
                                    .loadChoosedRectangleSquare(
                                        src,
                                        view,
                                        entry.getContentImageSize(activity),
                                        true,
                                        cropEnabled
                                    )
                            }

                            // A tap hands the entry and this adapter's fragment to the feed action
                            // router.
                            view.setOnClickListener {
                                if (activity != null) {
                                    YLFeedActionRouter.startActivity(activity, entry, fragment)
                                }
                            }
                        }
                    }
                }

            } else if (displayMode == 1) {    // リスト表示

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.cell_product_list, parent, false)
                }

                val icon = convertView!!.findViewById<ImageView>(R.id.icon)
                val text = convertView!!.findViewById<TextView>(R.id.text)

                // When entry or its content is null, src is null and no image load is started.
                val entry = getItem(position) as YLProductJSON.Entry?
                val src = if (entry == null || entry.content == null) null else entry.content!!.src

                // 写真をセット
                if (activity != null && src != null) {
                    YLGlideSupport.with(activity).fitCenter(src, icon)
                }

                // A null entry gives the row a null title.
                text.text = if (entry == null) null else entry.title

                if (activity != null) {
                    YLCustomView.customListViewCell(activity, convertView)
                    YLCustomView.customListViewCellText(activity, text)
                }
            }


            return convertView
        }
    }

    companion object {
        /**
         * Matches tab index 0, because selectTab passes the tab position straight to the adapter
         * as its display mode.
         */
        const val MODE_COLLECTION = 0
    }
}
