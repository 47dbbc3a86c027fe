/*
 * Shows a feed's entries either as a one-column list or as a grid of thumbnails, configured by
 * category settings carried in the fragment's JSON arguments. onCreateView parses the feed, reads
 * the style, margin, column count, aspect ratio and instruction image from its category entries,
 * and then picks ListAdapter or ThumbnailAdapter by the 2 bit of style. onResume hands the feed's
 * entries to whichever adapter was chosen through the shared MyBaseAdapter type, so onCreateView
 * must run first to set adapter and infoImageView. Taps in either adapter go to the parent
 * fragment when it implements OnThumbnailButtonClickListener, and a parent implementing
 * ParentViewGetter receives the inflated view as a child.
 */
package li.yapp.sdk.features.animationlayout.presentation.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.animationlayout.data.api.YLHomeJSON
import li.yapp.sdk.fragment.YLBaseFragment
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLGsonUtil
import li.yapp.sdk.util.YLImageUtil
import li.yapp.sdk.view.YLCustomView

class YLHomeThumbnailFragment : YLBaseFragment() {

    /**
     * Container supplied by a ParentViewGetter parent; when set, onCreateView adds its layout into
     * it and returns this container instead.
     */
    var parentView: ViewGroup? = null

    var feed: YLHomeJSON.Feed? = null
    /**
     * Bit flags from the "!/home?style" category; only the 2 bit is read, to choose the thumbnail
     * grid over the list.
     */
    var style: Int = 0
    /**
     * Margin in density-independent units, scaled by screen density in ThumbnailAdapter.getView
     * before use as pixels.
     */
    var margin: Int = 0
    /**
     * Thumbnails per row; ThumbnailAdapter divides by it, so the thumbnail style needs a positive
     * value from the feed.
     */
    var columnCount: Int = 0
    /**
     * Height-to-width ratio of each grid row; 0 means rows are sized from the images' own
     * dimensions and images are fitted rather than cropped.
     */
    var aspectRatio: Float = 0f
    var instructionImageUrl: String? = null

    lateinit var listView: ListView

    lateinit var infoImageView: ImageView
    var buttonClickListener: OnThumbnailButtonClickListener? = null
    lateinit var adapter: MyBaseAdapter
    /**
     * Set on the first onResume so the instruction block runs once per fragment instance.
     */
    var instructionShown: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_home_flip_thumbnail, container, false)
        YLCustomView.customFragmentView(this, view)
        // Both listener roles are taken from the parent fragment only when it implements the
        // matching interface; otherwise the fields stay null.
        val fragment = this.parentFragment
        if (fragment is ParentViewGetter) {
            parentView = fragment.parentView
        }
        if (this.parentFragment is OnThumbnailButtonClickListener) {
            buttonClickListener = this.parentFragment as OnThumbnailButtonClickListener
        }

        // Each category entry is matched by the fragment part of its scheme URI (the text after
        // '#'), and its term gives the value. A later entry with the same key overwrites an
        // earlier one, and a non-numeric term for a numeric key throws NumberFormatException from
        // toInt or toFloat.
        this.arguments?.let {
            feed = YLGsonUtil.gson().fromJson(
                    it.getString("feed"),
                    YLHomeJSON.Feed::class.java
            )
            feed?.category?.let {
                for (entry in it) {
                    val term = entry.term
                    val key = Uri.parse(entry.scheme).fragment
                    if (key == "!/instruction?pinch-open") {
                        instructionImageUrl = term
                    }
                    if (key == "!/home?style") {
                        style = term.toInt()
                    }
                    if (key == "!/appearance?margin") {
                        margin = term.toInt()
                    }
                    if (key == "!/appearance?number-of-columns") {
                        columnCount = term.toInt()
                    }
                    if (key == "!/appearance?aspect-ratio") {
                        aspectRatio = term.toFloat()
                    }
                }
            }
        }

        infoImageView = view.findViewById(R.id.infoImageView)
        infoImageView.visibility = View.GONE
        listView = view.findViewById(R.id.list)
        // Bitwise test on style: style 3 gives 3 and 2 = 2, so the grid is used, while style 1
        // gives 0 and falls to the list.
        if (style and 2 > 0) { // サムネイル表示
            adapter = ThumbnailAdapter(requireActivity())
            listView.adapter = adapter
            listView.dividerHeight = 0 // 仕切り線なし
        } else {
            adapter = ListAdapter(this)
            listView.adapter = adapter
        }

        infoImageView.visibility = View.GONE
        // With a parent container, the instruction image is loaded only when the feed supplied
        // one, and the container rather than the inflated layout becomes this fragment's view.
        if (parentView != null) {
            instructionImageUrl?.let {
                YLImageUtil.setImageWithUri(requireContext(), infoImageView, it)
                infoImageView.visibility = View.VISIBLE
            }
            parentView?.addView(view)
            return parentView as ViewGroup
        } else {
            return view
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Entries are pushed into the adapter on every resume and the list is redrawn, so the adapter
     * holds no data before the first resume.
     */
    override fun onResume() {
        super.onResume()
        feed?.let {
            it.entry?.let { adapter.setEntries(it); adapter.notifyDataSetChanged() }
        }

        // Hides the instruction image that onCreateView may have made visible.
        infoImageView.visibility = View.GONE
        if (!instructionShown) {
            Handler(Looper.getMainLooper()).postDelayed({
            }, 1000)
            instructionShown = true
        }
    }

    /**
     * Common base that lets onResume pass entries without knowing which adapter onCreateView
     * created.
     */
    abstract inner class MyBaseAdapter : BaseAdapter() {
        /***
         * @param entries: [YLHomeJSON.Entry] を与える
         */
        abstract fun setEntries(entries: List<YLHomeJSON.Entry>)
    }

    /**
     * Single-column list: one cell per entry with an icon image and the entry title.
     */
    inner class ListAdapter(private val fragment: YLBaseFragment) : MyBaseAdapter() {

        private val inflater =
                requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        private var entries: List<YLHomeJSON.Entry> = ArrayList()

        override fun setEntries(entries: List<YLHomeJSON.Entry>) {
            this.entries = entries
        }

        /**
         * Returns null for positions past the end instead of throwing.
         */
        override fun getItem(position: Int): YLHomeJSON.Entry? {
            if (entries.size > position) {
                return entries[position]
            } else {
                return null
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getCount(): Int = entries.size

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            // Reuses the recycled cell when ListView provides one, inflating only on the first
            // use.
            val cv: View = convertView ?: inflater.inflate(R.layout.cell_home_flip_list, parent, false)
            val activity = fragment.activity

            val imageView: ImageView = cv.findViewById(R.id.icon)
            val textView: TextView = cv.findViewById(R.id.text)
            val entry: YLHomeJSON.Entry? = getItem(position)
            // Image and title are set only while the fragment is attached to an activity, because
            // the image size lookup needs it as a context.
            entry?.let {
                activity?.let {
                    YLGlideSupport.with(fragment).fitCenter(
                        entry.getContentImageUrl(),
                        imageView,
                        entry.getContentImageSize(it),
                        true
                    )
                    textView.text = entry.title
                }
            }
            activity?.let {
                YLCustomView.customListViewCell(it, cv)
                YLCustomView.customListViewCellText(it, textView)
            }
            // A cell is tappable only when the entry's first link has a non-empty href; clearing
            // the listener stops a recycled cell from keeping a previous row's tap. The index
            // reported is the first equal entry in the list, which matches position unless an
            // earlier entry is equal.
            if (entry?.link != null && entry.link!![0].href.isNotEmpty()) {
                cv.setOnClickListener {
                    buttonClickListener?.onThumbnailButtonClick(it, entries.indexOf(entry))
                }
            } else {
                cv.setOnClickListener(null)
            }

            return cv
        }
    }


    /**
     * Grid adapter: each list row holds columnCount thumbnail cells, and cell i of row r shows
     * entry r * columnCount + i.
     */
    inner class ThumbnailAdapter(private val context: Context) : MyBaseAdapter() {

        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        private var entries: List<YLHomeJSON.Entry> = ArrayList()

        override fun setEntries(entries: List<YLHomeJSON.Entry>) {
            this.entries = entries
        }

        /**
         * Returning null past the end leaves the unused cells of a partial last row blank.
         */
        override fun getItem(position: Int): YLHomeJSON.Entry? {
            if (entries.size > position) {
                return entries[position]
            } else {
                return null
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Rounds the row count up: 7 entries in 3 columns gives 7 % 3 = 1, so floor(2.33) + 1 = 3
         * rows, while 6 entries give exactly 2.
         */
        override fun getCount(): Int {
            val entryCount: Int = entries.size
            return if (entryCount % columnCount == 0) entryCount / columnCount else Math.floor(
                entryCount / columnCount.toDouble()
            ).toInt() + 1
        }

        override fun getView(position: Int, convertViewLayout: View?, parent: ViewGroup): View {

            // A recycled row is reused by reading its children by index, which assumes it was
            // built with the same columnCount. A new row is filled with either the fitted or the
            // center-crop cell layout, depending on whether aspectRatio is 0.
            var linearLayout: LinearLayout? = convertViewLayout as? LinearLayout
            val imageButtons: Array<LinearLayout?> = arrayOfNulls(columnCount)
            var imageButton: LinearLayout? = null
            if (linearLayout == null) {
                linearLayout = inflater.inflate(R.layout.cell_home_flip_thumbnail, parent, false) as LinearLayout
                for (i in 0 until columnCount) {
                    if (aspectRatio == 0f) {
                        imageButton = inflater.inflate(
                            R.layout.image_button_home_thumbnail,
                            linearLayout,
                            false
                        ) as LinearLayout
                    } else {
                        imageButton = inflater.inflate(
                            R.layout.image_button_home_thumbnail_centercrop,
                            linearLayout,
                            false
                        ) as LinearLayout
                    }
                    imageButtons[i] = imageButton
                    linearLayout.addView(imageButtons[i], i)
                }
            } else {
                for (i in 0 until columnCount) {
                    imageButtons[i] = linearLayout.getChildAt(i) as LinearLayout
                }
            }

            // Converts the margin to pixels: density 2 and margin 8 give 16 px. Half of it pads
            // each side of the row, and half pads every side of each filled cell, so neighbouring
            // cells are a full margin apart.
            val _margin = (YLApplication.getDensity(requireActivity()) * margin).toInt()

            linearLayout.setPadding(_margin / 2, 0, _margin / 2, 0)

            val layoutParams = linearLayout.getLayoutParams()
            // Fixed row height is the column width times the ratio: width 1080, margin 16 px, 3
            // columns and ratio 1.5 give 1064 / 3 × 1.5 = 532 px.
            if (aspectRatio != 0f) {
                layoutParams.height = (aspectRatio * ((YLApplication.getDisplayWidth(activity) - _margin).toFloat() / columnCount)).toInt()
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            for (i in 0 until columnCount) {
                val imageView = imageButtons[i]?.findViewById<View>(R.id.image) as? ImageView
                if (imageView == null) {
                    continue
                }
                // Clearing and hiding every cell first stops a recycled row from showing old
                // images in cells that now have no entry.
                imageView.setImageResource(0)
                imageView.visibility = View.INVISIBLE
                val entryPosition: Int = position * columnCount + i
                val entry: YLHomeJSON.Entry? = getItem(entryPosition)
                if (entry != null) {
                    // Without a fixed ratio the row grows to fit its tallest image. The height
                    // starts at WRAP_CONTENT (-2), so the first image size always replaces it. For
                    // example, width 1080, no margin, 2 columns and a 300×200 image give 540 × 200
                    // / 300 = 360 px.
                    if (aspectRatio == 0f) {
                        val content: YLContent? = entry.content
                        val contentImageSize: YLImageUtil.Size? =
                            if (content == null) null else YLImageUtil.parseImageUrlToSize(
                                context,
                                content.src
                            )
                        if (contentImageSize != null && contentImageSize.width != 0) {
                            val candidateLayoutHeight: Float = (YLApplication.getDisplayWidth(activity) - _margin).toFloat() / columnCount * contentImageSize.height / contentImageSize.width
                            if (layoutParams.height < candidateLayoutHeight) {
                                layoutParams.height = candidateLayoutHeight.toInt()
                            }
                        } else {
                            val layoutParams2: ViewGroup.LayoutParams = linearLayout.layoutParams
                            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT
                            linearLayout.layoutParams = layoutParams2
                        }
                    }
                    imageView.visibility = View.VISIBLE
                    if (_margin != 0) {
                        imageButtons[i]?.setPadding(
                            _margin / 2,
                            _margin / 2,
                            _margin / 2, _margin / 2
                        )
                    }
                    val params: LinearLayout.LayoutParams = imageView.getLayoutParams() as LinearLayout.LayoutParams
                    if (aspectRatio == 0f) {
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT
                    }
                    // Shows an empty ALPHA_8 bitmap of the content image's size, so the view takes
                    // those dimensions until Glide replaces it.
                    val contentImageSize = entry.getContentImageSize(context)
                    if (contentImageSize != null) {
                        imageView.setImageDrawable(null)
                        imageView.setImageBitmap(Bitmap.createBitmap(contentImageSize.width, contentImageSize.height, Bitmap.Config.ALPHA_8))
                    }
                    // Both callbacks return false, so Glide carries on with its normal handling of
                    // the loaded image or the failure.
                    val glideListener = object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean = false

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean = false
                    }
                    // Fitted loading goes with the fit-center cell layout and center-crop with the
                    // fixed-ratio layout, matching the choice made when the row was built.
                    val requestOptions = if (aspectRatio == 0f) {
                        RequestOptions().fitCenter().dontTransform().dontAnimate()
                    } else {
                        RequestOptions().centerCrop().dontAnimate()
                    }
                    entry.content?.let { content ->
                        activity?.let {
                            YLGlideSupport.with(it).load(content.src, imageView, glideListener, requestOptions, true)
                        }
                    }
                    // Reports the entry's index in the whole feed, not the row position.
                    if (buttonClickListener != null) {
                        imageView.setOnClickListener {
                            buttonClickListener?.onThumbnailButtonClick(it, entryPosition)
                        }
                    }
                }
            }
            return linearLayout
        }
    }


    /** サムネイル一覧でボタンをクリックした際のコールバック */
    interface OnThumbnailButtonClickListener {
        /** @param v: クリックされたviewを返す
         *  @param itemIndex: 何番目のアイテムがクリックされたかを返す */
        fun onThumbnailButtonClick(v: View, itemIndex: Int)
    }

    /**
     * Implemented by a parent fragment that wants this fragment's layout placed inside its own
     * container.
     */
    interface ParentViewGetter {
        val parentView: ViewGroup
    }

    companion object {
    }
}
