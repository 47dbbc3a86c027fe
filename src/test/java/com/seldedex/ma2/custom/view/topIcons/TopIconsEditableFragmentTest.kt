/*
 * Tests the home favourites editor inside MainActivity, with a platform started once for the whole
 * class through HomeTestSupport. setUp seeds three favourites, clears the cached ViewModel
 * factory, builds MainActivity and pushes TopIconsEditableFragment onto the back stack in
 * home_main_content_view. The helpers read the EditUnifiedAdapter's items, where SelectedIcon rows
 * are favourites, CandidateIcon rows are icons that can be added and AddSlot rows fill the free
 * places; tap binds a fresh holder and clicks it, and drag calls the adapter's move and finish
 * hooks. The tests check the one-to-nine limit and that save writes topIconList and pops the
 * fragment while cancel leaves the list alone.
 */
package com.seldedex.ma2.custom.view.topIcons

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.common.TopIconType
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.adapter.EditUnifiedAdapter
import com.seldedex.ma2.custom.data.TopIconsEditableUiItem
import com.seldedex.ma2.view.HomeTestSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.seldedex.ma2.app.MAApplication
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.annotation.Config
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class)
class TopIconsEditableFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startPlatform() = HomeTestSupport.startPlatform()

        @AfterClass
        @JvmStatic
        fun stopPlatform() = HomeTestSupport.stopPlatform()
    }


    private lateinit var app: android.app.Application
    private lateinit var controller: org.robolectric.android.controller.ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var fragment: TopIconsEditableFragment

    @Before
    fun setUp() {
        // Paired with releaseApplication in tearDown for every test.
        HomeTestSupport.awaitApplication()
        app = RuntimeEnvironment.getApplication()
        // the library keeps its first Application in a static factory; each test has a new one
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // Stored as string keys; the first test reads them back as favourites in this order.
        WelciaSharedManager(app).topIconList = listOf("wetan_game", "welcia_com", "faq")
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        fragment = TopIconsEditableFragment()
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.home_main_content_view, fragment)
            .addToBackStack("TopIconsEditable")
            .commit()
        // Runs the commit at once so fragment.binding and its adapter exist before the tests read
        // them.
        activity.supportFragmentManager.executePendingTransactions()
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        HomeTestSupport.releaseApplication()
    }

    /**
     * A getter, so it always reads the adapter the RecyclerView holds now.
     */
    private val adapter get() = fragment.binding.recyclerView.adapter as EditUnifiedAdapter

    /**
     * A snapshot in adapter order, so indexOf on it gives an adapter position.
     */
    private fun items() = (0 until adapter.itemCount).map { adapter.getItem(it) }

    private fun favourites() = items().filterIsInstance<TopIconsEditableUiItem.SelectedIcon>().map { it.icon }

    /** Binds the row showing [item] as the list would and taps it. */
    private fun tap(item: TopIconsEditableUiItem) {
        // The tests pass newly built items, so the lookup relies on items comparing equal by
        // value; an item not in the list gives -1.
        val position = items().indexOf(item)
        val parent = fragment.binding.recyclerView
        // Creating and binding a holder directly gives a clickable row for any position, whatever
        // the RecyclerView has laid out.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        holder.itemView.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun drag(from: TopIconsEditableUiItem, to: TopIconsEditableUiItem) {
        // onItemMove takes the current positions of both items; onDragFinished then ends the drag.
        adapter.onItemMove(items().indexOf(from), items().indexOf(to))
        adapter.onDragFinished()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun addsRemovesReordersAndSavesFavouritesAndTheHomeGridShowsTheNewOrder() {
        assertEquals(listOf(TopIconType.WETAN_GAME, TopIconType.WALCIA_COM, TopIconType.FAQ), favourites())
        // Three favourites and six add slots fill nine places, the most the editor allows.
        assertEquals(6, items().count { it is TopIconsEditableUiItem.AddSlot })

        // Trace: adding WETAN_MUSIC gives WETAN_GAME, WALCIA_COM, FAQ, WETAN_MUSIC; removing
        // WALCIA_COM gives WETAN_GAME, FAQ, WETAN_MUSIC; dragging FAQ onto WETAN_GAME gives FAQ,
        // WETAN_GAME, WETAN_MUSIC.
        tap(TopIconsEditableUiItem.CandidateIcon(TopIconType.WETAN_MUSIC))
        tap(TopIconsEditableUiItem.SelectedIcon(TopIconType.WALCIA_COM))
        drag(TopIconsEditableUiItem.SelectedIcon(TopIconType.FAQ), TopIconsEditableUiItem.SelectedIcon(TopIconType.WETAN_GAME))
        assertEquals(listOf(TopIconType.FAQ, TopIconType.WETAN_GAME, TopIconType.WETAN_MUSIC), favourites())
        // The removed favourite is offered again as a candidate.
        assertEquals(TopIconsEditableUiItem.CandidateIcon(TopIconType.WALCIA_COM) in items(), true)

        fragment.binding.buttonSave.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Saving writes the keys in the new order and pops the editor off the back stack.
        assertEquals(listOf("faq", "wetan_game", "wetan_music"), WelciaSharedManager(app).topIconList)
        assertEquals(false, fragment.isAdded)

        // back on the home screen, its grid shows the new order, then "see all"
        val grid = activity.supportFragmentManager.findFragmentById(R.id.home_main_content_view)!!
            .requireView().findViewById<RecyclerView>(R.id.top_icon_recycler_view)
        // Each home grid row is read through HomeTestSupport.row; the grid ends with a see-all
        // tile after the favourites.
        val labels = (0 until grid.adapter!!.itemCount).map { position ->
            HomeTestSupport.row(grid, position).findViewById<TextView>(R.id.iconLabel).text.toString()
        }
        assertEquals(listOf(TopIconType.FAQ.label, TopIconType.WETAN_GAME.label, TopIconType.WETAN_MUSIC.label, "すべて見る"), labels)
    }

    @Test
    fun keepsOneToNineFavouritesAndCancelDropsTheChanges() {
        // the last favourite is not removed
        tap(TopIconsEditableUiItem.SelectedIcon(TopIconType.WETAN_GAME))
        tap(TopIconsEditableUiItem.SelectedIcon(TopIconType.WALCIA_COM))
        tap(TopIconsEditableUiItem.SelectedIcon(TopIconType.FAQ))
        // Two removals succeed; the third, which would empty the list, is refused and a toast is
        // shown.
        assertEquals(listOf(TopIconType.FAQ), favourites())
        assertEquals("お気に入りを空にすることはできません。", ShadowToast.getTextOfLatestToast())
        // The refusal is reported only through the toast; errorMessage stays null.
        assertNull(fragment.viewModel.errorMessage.value)

        // dragging the last favourite out of its section is refused too
        val firstCandidate = items().first { it is TopIconsEditableUiItem.CandidateIcon }
        // Dropping the only favourite on the first candidate's position is refused as well.
        drag(TopIconsEditableUiItem.SelectedIcon(TopIconType.FAQ), firstCandidate)
        assertEquals(listOf(TopIconType.FAQ), favourites())

        // at most nine: the tenth candidate is refused
        repeat(8) { tap(items().first { it is TopIconsEditableUiItem.CandidateIcon }) }
        assertEquals(9, favourites().size)
        assertEquals(0, items().count { it is TopIconsEditableUiItem.AddSlot })
        // A tenth candidate is refused with a toast and the count stays at nine.
        tap(items().first { it is TopIconsEditableUiItem.CandidateIcon })
        assertEquals(9, favourites().size)
        assertEquals("お気に入りに指定できるのは 9個までです。", ShadowToast.getTextOfLatestToast())

        fragment.binding.buttonCancel.performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Cancel leaves the stored list as seeded and pops the editor as well.
        assertEquals(listOf("wetan_game", "welcia_com", "faq"), WelciaSharedManager(app).topIconList)
        assertEquals(false, fragment.isAdded)
    }
}
