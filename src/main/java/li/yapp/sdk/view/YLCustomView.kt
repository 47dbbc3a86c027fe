/*
 * Themes Android views from string settings read through YLApplication.getConfig. Colors are
 * parsed with Color.parseColor and margins with Integer.parseInt, so a malformed value throws
 * instead of being skipped. Most settings that are null or empty leave the view as it is; the text
 * color and tab tint colors fall back to fixed defaults instead. Icon tinting takes two paths: a
 * URL icon goes through YLGlideSupport with a callback object, while a resource icon is decoded
 * here at screen density and tinted with a PorterDuff SRC_ATOP filter. The object keeps no state,
 * so every call reads the configuration afresh.
 */
package li.yapp.sdk.view

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.RectShape
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import li.yapp.sdk.R
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.model.YLRouteitem
import li.yapp.sdk.model.gson.YLContent
import li.yapp.sdk.support.YLGlideSupport
import li.yapp.sdk.util.YLStringUtil

object YLCustomView {

    /**
     * Applies the configured toolbar color to an optional view. The string is parsed even when
     * view is null, so a malformed value still throws.
     */
    fun applyToolbarTintColor(view: View?, app: YLApplication) {
        val color = app.getConfig("toolbar-tint-color")
        if (color != null && "" != color) {
            // 透明色が指定された場合は不透明にする
            var toolbarColor = Color.parseColor(color)
            // Only a fully transparent alpha is raised to 255, keeping the RGB: #00FF0000 becomes
            // #FFFF0000, while #80FF0000 stays half transparent.
            if (Color.alpha(toolbarColor) == 0) {
                toolbarColor =
                    Color.argb(
                        255,
                        Color.red(toolbarColor),
                        Color.green(toolbarColor),
                        Color.blue(toolbarColor)
                    )
            }
            view?.setBackgroundColor(toolbarColor)
        }
    }

    /**
     * Finds fixed view ids in the activity's layout; the safe calls skip any id the layout lacks,
     * so a layout may omit the background view, the background image or the toolbar.
     */
    fun customActivityView(activity: Activity) {
        val app = activity.application as YLApplication
        val tableViewBackgroundColor = app.getConfig("tableview-background-color")
        if (tableViewBackgroundColor != null && "" != tableViewBackgroundColor) {
            val backgroundColor = Color.parseColor(tableViewBackgroundColor)
            val background = activity.findViewById<View>(R.id.custom_background_view)
            background?.setBackgroundColor(backgroundColor)
        }
        (activity.findViewById<View>(R.id.custom_background_image_view) as ImageView?)?.let { view ->
            val imageUrl = app.getConfig("tableview-background")
            // Without a URL the image view is set to GONE, so it takes no layout space.
            if (imageUrl != null && "" != imageUrl) {
                view.visibility = View.VISIBLE
                YLGlideSupport.with(activity).load(imageUrl, view)
            } else {
                view.visibility = View.GONE
            }
        }

        applyToolbarTintColor(activity.findViewById<LinearLayout>(R.id.toolbar), app)
    }

    /**
     * Fills the whole view with the cell border color; with no setting the background is left
     * unchanged.
     */
    fun customBackgroundBorder(activity: Activity, view: View) {
        val app = activity.application as YLApplication
        val tableViewBorderColor = app.getConfig("tableviewcell-border-color")
        if (tableViewBorderColor != null && "" != tableViewBorderColor) {
            val borderColor = Color.parseColor(tableViewBorderColor)
            view.setBackgroundColor(borderColor)
        }
    }

    /**
     * コレクションビューに対してカスタマイズした background を設定します。
     *
     * @param views CollectionView のセル
     */
    @SuppressLint("NewApi")
    fun customCollectionView(activity: Activity, views: List<View>) {
        val app = activity.application
        // An is-check instead of a cast makes this a no-op when the application is not a
        // YLApplication.
        if (app is YLApplication) {
            val tableViewBorderColor = app.getConfig("tableviewcell-border-color") ?: ""
            if (tableViewBorderColor != "") {
                // One ShapeDrawable instance becomes the background of every view in the list, so
                // all cells share one paint.
                val shapeDrawable = ShapeDrawable(RectShape())
                shapeDrawable.paint.color = Color.parseColor(tableViewBorderColor)
                shapeDrawable.paint.style = Paint.Style.STROKE
                // STROKE paints only the outline, and the width is in raw pixels, not scaled by
                // screen density.
                shapeDrawable.paint.strokeWidth = 3.0f  // border 幅 (px)

                for(view in views){
                    view.background = shapeDrawable
                }

            }
        }
    }

    @SuppressLint("NewApi")
    fun customContentTab(activity: Activity, tabButton: Button, width: Int, isLast: Boolean = false) {
        // A StateListDrawable returns the first entry whose states match, and a selected button is
        // also enabled. The selected entry is therefore added first. Without a border color, a
        // selected tab shows the enabled color.
        val backgroundDrawable = StateListDrawable()
        val app = activity.application
        if (app is YLApplication) {
            val selectedColor = app.getConfig("tableviewcell-border-color")
            if (selectedColor != null && "" != selectedColor) {
                backgroundDrawable.addState(intArrayOf(android.R.attr.state_selected),
                        ColorDrawable(Color.parseColor(selectedColor))
                )
            }
            val unselectedColor = app.getConfig("tableviewcell-background-color")
            if (unselectedColor != null && "" != unselectedColor) {
                backgroundDrawable.addState(intArrayOf(android.R.attr.state_enabled),
                        ColorDrawable(Color.parseColor(unselectedColor))
                )
            }
            // The background is replaced even when neither color is set, leaving an empty
            // StateListDrawable that draws nothing.
            tabButton.background = backgroundDrawable

            val margin = app.getConfig("tableviewcell-margin")
            if (margin != null && "" != margin) {
                // The margin is subtracted from the given width for every tab except the last:
                // width 200 with margin 10 gives 190. The cast requires the button to sit in a
                // LinearLayout.
                val marginInt = Integer.parseInt(margin)
                val layoutParams = tabButton.layoutParams as LinearLayout.LayoutParams
                if (!isLast) {
                    layoutParams.width = width - marginInt
                    tabButton.layoutParams = layoutParams
                }
            }

            val textColor = app.getConfig("tableviewcell-detailtext-color")
            if (textColor != null && "" != textColor) {
                tabButton.setTextColor(Color.parseColor(textColor))
            }
        }
    }

    /**
     * Uses the same margin setting as vertical padding in pixels: "8" gives 8 px at the top and
     * bottom and none at the sides.
     */
    fun customContentTabLayout(activity: Activity, contentTabLayout: LinearLayout) {
        val app = activity.application
        if (app is YLApplication) {
            val margin = app.getConfig("tableviewcell-margin")
            if (margin != null && "" != margin) {
                val paddingVal = Integer.parseInt(margin)
                contentTabLayout.setPadding(0, paddingVal, 0, paddingVal)
            }
        }
    }

    fun customFragmentView(fragment: Fragment, view: View) {
        val act = fragment.activity
        // fragment.activity is null when the fragment is detached; app is then null, the is-check
        // fails, and even the toolbar tint is skipped.
        val app = act?.application
        if (app is YLApplication) {
            val listView: View? = view.findViewById(R.id.list)
            val tableViewBorderColor = app.getConfig("tableviewcell-border-color")
            if (tableViewBorderColor != null && "" != tableViewBorderColor) {
                // Picks the divider style from the runtime type of the R.id.list view; any other
                // type, or a missing view, gets no divider.
                when(listView) {
                    is ListView -> {
                        val dividerDrawable: ColorDrawable = ColorDrawable(Color.parseColor(tableViewBorderColor))
                        listView.divider = dividerDrawable
                        listView.dividerHeight = 1
                    }
                    is RecyclerView -> {
                        val dividerDrawable: ColorDrawable = ColorDrawable(Color.parseColor(tableViewBorderColor))
                        val divider = DividerItemDecoration(app, DividerItemDecoration.VERTICAL)
                        divider.setDrawable(dividerDrawable)
                        // addItemDecoration appends, so a second call on the same RecyclerView
                        // adds a second divider decoration.
                        listView.addItemDecoration(divider)
                    }
                }

            }

            // ツールバーの色が存在する場合は着色する
            applyToolbarTintColor(view.findViewById(R.id.toolbar), app)
        }
    }

    fun customImageWithColorOverlay(imageView: ImageView, bitmapOriginal: Bitmap?, color: Int) {
        // SRC_ATOP keeps the image's alpha and paints the color over its opaque pixels, so a
        // transparent-background icon becomes a solid shape in that color. A color of 0 has zero
        // alpha and leaves the image unchanged.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        imageView.setImageBitmap(bitmapOriginal)
    }

    /**
     * Fills the item view with the list background color.
     */
    fun customItemInfoView(activity: Activity, view: View) {
        val app = activity.application as YLApplication
        val tableViewBackgroundColor = app.getConfig("tableview-background-color")
        if (tableViewBackgroundColor != null && "" != tableViewBackgroundColor) {
            val backgroundColor = Color.parseColor(tableViewBackgroundColor)
            view.setBackgroundColor(backgroundColor)
        }
    }

    fun customListIconColor(activity: Activity, imageView: ImageView, routeItem: YLRouteitem) {
        val app = activity.application as YLApplication
        val tableViewCellIllustTextColor = app.getConfig("tableviewcell-detailtext-color")
        // The icon is loaded only when the detail text color is set. The NONE filter passes 0,
        // which leaves the icon's own colors under SRC_ATOP. Any other filter type, including a
        // null one, tints the icon with that color.
        if (tableViewCellIllustTextColor != null && "" != tableViewCellIllustTextColor) {
            val type = routeItem.entry?.content?.filterType

            if (type == YLContent.Filter.NONE) {
                loadRouteItemIcon(activity, imageView, routeItem,0)
            } else {
                loadRouteItemIcon(activity, imageView, routeItem,Color.parseColor(tableViewCellIllustTextColor))
            }
        }
    }

    fun customListViewCell(activity: Activity, cell: View, isAlpha: Boolean = true) {
        val app = activity.application as YLApplication
        var tableViewBackgroundColor = app.getConfig("tableviewcell-background-color")
        if (tableViewBackgroundColor != null && "" != tableViewBackgroundColor) {
            // With isAlpha false, the value must be the eight-digit "#AARRGGBB" form:
            // "#80FFFFFF".substring(3) is "FFFFFF", which is formatted into "#FFFFFF".
            if (!isAlpha) {
                val text = "#%s"
                // "#AARRGGBB" からアルファ値を除く
                val formatArgs = arrayOf(tableViewBackgroundColor.substring(3))
                tableViewBackgroundColor = String.format(text, *formatArgs)
            }
            val containerView = cell.findViewById<View>(R.id.cell_container)
            // The color goes on the cell_container child when the cell has one, otherwise on the
            // cell itself.
            if (containerView == null) {
                cell.setBackgroundColor(Color.parseColor(tableViewBackgroundColor))
            } else {
                containerView.setBackgroundColor(Color.parseColor(tableViewBackgroundColor))
            }
        }
        val margin = app.getConfig("tableviewcell-margin")
        if (margin != null && "" != margin) {
            // The spacer height is set in raw pixels from the margin; cells without the spacer
            // view are skipped, and its parent must be a LinearLayout for the cast.
            val spaceView = cell.findViewById<View>(R.id.cell_margin_view)
            if (spaceView != null) {
                val params = spaceView.layoutParams as LinearLayout.LayoutParams
                params.height = Integer.parseInt(margin)
                spaceView.layoutParams = params
            }
        }
    }

    fun customListViewCellAccessoryText(activity: Activity, textView: TextView) {
        val app = activity.application
        // Uses an is-check, so an application that is not a YLApplication leaves the text color
        // unchanged.
        if (app is YLApplication) {
            val tableViewCellAccessoryTextColor = app.getConfig("tableviewcell-accessorytext-color")
            if (tableViewCellAccessoryTextColor != null && "" != tableViewCellAccessoryTextColor) {
                textView.setTextColor(Color.parseColor(tableViewCellAccessoryTextColor))
            }
        }
    }

    fun customListViewCellDetailText(activity: Activity, textView: TextView) {
        val app = activity.application as YLApplication
        val tableViewCellDetailTextColor = app.getConfig("tableviewcell-detailtext-color")
        if (tableViewCellDetailTextColor != null && "" != tableViewCellDetailTextColor) {
            textView.setTextColor(Color.parseColor(tableViewCellDetailTextColor))
        }
    }

    fun customListViewCellText(activity: Activity, textView: TextView) {
        // Always sets a color, because getTableViewCellTextColor falls back to black.
        textView.setTextColor(getTableViewCellTextColor(activity))
    }

    fun customListViewSection(activity: Activity, section: View) {
        val app = activity.application as YLApplication
        val tableViewBorderColor = app.getConfig("tableviewcell-border-color")
        if (tableViewBorderColor != null && "" != tableViewBorderColor) {
            section.setBackgroundColor(Color.parseColor(tableViewBorderColor))
        }
    }

    /**
     * Tints a resource icon with the cell text color, not the detail color used for list icons.
     */
    fun customMusicIconColor(activity: Activity, imageView: ImageView, iconId: Int) {
        val app = activity.application as YLApplication
        val col = app.getConfig("tableviewcell-text-color")
        if (col != null && "" != col) {
            customImageWithColorOverlay(activity, imageView, iconId, Color.parseColor(col))
        }
    }

    fun getTableViewCellTextColor(activity: Activity): Int {
        val app = activity.application as YLApplication
        val color = app.getConfig("tableviewcell-text-color")
        // Used as the default for text, music icons and wired buttons; with no setting it returns
        // opaque black.
        return if (color != null && "" != color) {
            Color.parseColor(color)
        } else {
            Color.parseColor("#000000")
        }
    }

    /**
     * タブアイコンカラーの色付け
     */
    fun customTabIconColor(activity: Activity, imageView: ImageView, routeItem: YLRouteitem) {
        val type = routeItem.entry?.content?.filterType
        // A route item with no filter type leaves the image view untouched. List icons handle a
        // null type differently and tint it.
        if (type == null) {
            return
        }

        val photoUrl : String = routeItem.iconUrl ?: ""

        // A URL icon is handed to TabIconColorCallback through YLGlideSupport; a resource icon is
        // decoded and applied directly.
        if (photoUrl.isNotEmpty()) {
            YLGlideSupport.with(activity)
                    .load(photoUrl, TabIconColorCallback(photoUrl, activity, imageView, type))
        } else {
            val iconImage = routeItem.icon

            val opt = BitmapFactory.Options()
            // inDensity 160 treats the resource as the baseline density and scales it to the
            // screen: a 24 px icon on a 480 dpi screen decodes at 72 px.
            opt.inDensity = 160
            opt.inTargetDensity = activity.resources.displayMetrics.densityDpi
            opt.inScaled = true

            val bitmapOriginal = BitmapFactory.decodeResource(activity.resources, iconImage, opt)

            // The same bitmap serves both states; getTabIconDrawable draws each state into its own
            // new bitmap, so the two tints do not mix.
            imageView.setImageDrawable(getTabIconDrawable(activity, bitmapOriginal, bitmapOriginal, type))
        }
    }

    /**
     * ボタンとアイコンに色付け
     */
    fun customWiredButtonWithIconUrl(activity: Activity, button: Button, icon_url: String) {
        // デフォルト色
        var color = getTableViewCellTextColor(activity)
        // The configured or default text color is passed to the Glide callback and also used for
        // the button text and border.
        YLGlideSupport.with(activity)
                .load(icon_url, WiredButtonWithIconUrlCallback(color, activity, button))
        button.setTextColor(color)
        // The shop_wired_button drawable is tinted with SRC_ATOP in the same color; if getDrawable
        // returns null, the button's background is cleared.
        val drawable = ContextCompat.getDrawable(activity, R.drawable.shop_wired_button)
        val filter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        drawable?.colorFilter = filter
        button.background = drawable
    }

    /**
     * タブアイコンにカラーフィルターをかけたドローアブルを返す
     * @param activity アクティビティ
     * @param selectedBitmap アクティブ時のアイコン画像のBitmap
     * @param unselectedBitmap 非アクティブ時のアイコン画像のBitmap
     * @param filterType フィルター種別
     * @return タブアイコンのドローアブル
     */
    fun getTabIconDrawable(activity: Activity, selectedBitmap: Bitmap, unselectedBitmap: Bitmap, filterType: YLContent.Filter): StateListDrawable {
        val app = activity.application as YLApplication

        // ステートリストアイコンの作成
        val stateListDrawable = StateListDrawable()
        // アクティブ時
        // 色が指定されていなかったときのデフォルト色
        var selectedIconTintColor = app.getConfig("tabbar-selected-item-title-color")
        // The selected state falls back to #007aff and the unselected state to #c0c0c0 when the
        // tab bar colors are not set.
        if (selectedIconTintColor == null || "" == selectedIconTintColor) {
            selectedIconTintColor = "#007aff"
        }

        val selectedPaint = Paint()
        // Each state draws into a new ARGB_8888 bitmap of the same size through a tinting Paint,
        // so the source bitmap is never changed.
        val selectedBitmapScaled = Bitmap.createBitmap(selectedBitmap.width, selectedBitmap.height, Bitmap.Config.ARGB_8888)
        val selectedCanvas = Canvas(selectedBitmapScaled)
        // フィルターがかかる場合、着色を行う
        if (filterType != YLContent.Filter.NONE)
            selectedPaint.colorFilter = PorterDuffColorFilter(Color.parseColor(selectedIconTintColor), PorterDuff.Mode.SRC_ATOP)
        selectedCanvas.drawBitmap(selectedBitmap, 0f, 0f, selectedPaint)
        // The selected entry is added before the enabled one, because a StateListDrawable uses the
        // first matching entry and a selected tab is also enabled.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), BitmapDrawable(activity.resources, selectedBitmapScaled))
        // 非アクティブ時
        // 色が指定されていなかったときのデフォルト色
        var unselectedIconTintColor = app.getConfig("tabbar-title-color")
        if (unselectedIconTintColor == null || "" == unselectedIconTintColor) {
            unselectedIconTintColor = "#c0c0c0"
        }

        val unselectedPaint = Paint()
        val unselectedBitmapCopy = Bitmap.createBitmap(unselectedBitmap.width, unselectedBitmap.height, Bitmap.Config.ARGB_8888)
        val unselectedCanvas = Canvas(unselectedBitmapCopy)
        // フィルターがかかる場合、着色を行う
        if (filterType != YLContent.Filter.NONE)
            unselectedPaint.colorFilter = PorterDuffColorFilter(Color.parseColor(unselectedIconTintColor), PorterDuff.Mode.SRC_ATOP)
        unselectedCanvas.drawBitmap(unselectedBitmap, 0f, 0f, unselectedPaint)
        stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), BitmapDrawable(activity.resources, unselectedBitmapCopy))

        return stateListDrawable
    }

    fun setCSSBorder(borderView: View, border: String, density: Float) {
        // An empty border string leaves the padding unchanged. Otherwise the first four entries
        // returned by YLStringUtil.cssPositionToAndroidPosition become setPadding's left, top,
        // right and bottom.
        if (0 < border.length) {
            val padding = YLStringUtil.cssPositionToAndroidPosition(border, density)
            borderView.setPadding(padding[0], padding[1], padding[2], padding[3])
        }
    }

    fun customImageWithColorOverlay(activity: Activity, imageView: ImageView, iconId: Int, color: Int) {
        // Decodes the resource the same way as the resource path of customTabIconColor, then tints
        // it through the ImageView overload.
        val opt = BitmapFactory.Options()
        val densityDpi = activity.resources.displayMetrics.densityDpi
        opt.inDensity = 160
        opt.inTargetDensity = densityDpi
        opt.inScaled = true
        // 端末の密度に合わせて拡大縮小して読み込む
        val bitmapOriginal = BitmapFactory.decodeResource(activity.resources, iconId, opt)
        // decodeResource returns null for a resource it cannot decode, and the image view is then
        // cleared.
        customImageWithColorOverlay(imageView, bitmapOriginal, color)
    }

    /**
     * リストアイコンに色付けし、ImageViewにimageをセットする
     */
    fun loadRouteItemIcon(activity: Activity, view: ImageView, routeitem: YLRouteitem, illustTextColor: Int) {
        // A non-empty iconUrl takes priority over the icon resource id. The URL icon is tinted
        // through CustomImageWithColorOverlayCallback, and the resource icon by decoding it here.
        val photoUrl : String = routeitem.iconUrl ?: ""

        if (photoUrl.isNotEmpty()) {
            YLGlideSupport.with(activity)
                    .load(photoUrl, CustomImageWithColorOverlayCallback(view, illustTextColor))
        } else {
            val iconImage = routeitem.icon
            customImageWithColorOverlay(activity, view, iconImage, illustTextColor)
        }
    }
}
