/*
 * Tests the My Files screen against data served by StandInServer. Setup starts the server, signs
 * in, runs one data sync through WorkManager, updates trends, bookmarks file 102, stamps file 103
 * as last accessed and opens My Files from the main app bar. The first test walks the sections,
 * checks star ratings and dates, opens a file and exercises the screen's delayed close. The second
 * checks that removing a bookmark and deleting a personal file each ask for confirmation and reach
 * the database and the server. Helpers find rows by each section's header id and poll the main
 * looper because much of the work finishes asynchronously.
 */
package com.velrifen.helper.myfiles

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.DataTestSupport
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import com.velrifen.helper.myfiles.accessed.PopularityType
import com.velrifen.helper.myfiles.bookmarks.toTrendingItemData
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.sync.SyncTestSupport
import com.velrifen.helper.sync.VelriFenSyncHelper
import com.velrifen.helper.trends.TrendUpdater
import com.velrifen.helper.utilities.AppStorageAgent
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.SSHttpHelper
import com.velrifen.helper.utilities.VelriFenMainAppBar
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import java.time.Duration
import java.util.Date

/** My Files over the stand-in's synced files, trends, a bookmark and the user's personal file. */
@RunWith(RobolectricTestRunner::class)
class MyFilesTest {

    /**
     * JUnit makes a new instance for every test, so each test gets its own server, which
     * stopStandIn stops afterwards.
     */
    private val standIn = StandInServer(0)
    private lateinit var app: Context
    private lateinit var screen: ActivityController<VelriFenBaseActivity>
    private lateinit var activity: VelriFenBaseActivity
    private lateinit var appBar: View

    @Before
    fun openMyFiles() {
        standIn.start()
        app = SyncTestSupport.signedIn(standIn)
        VelriFenSyncHelper.scheduleSingleSync(app)
        // Scheduling alone does not run the work here; runUniqueWork runs the unique work named
        // velrifen_data_sync so the synced files exist before the screen opens.
        SyncTestSupport.runUniqueWork(app, "velrifen_data_sync")
        // runBlocking waits for the trend update, so popularity counts are stored before the
        // popular section is read.
        runBlocking { TrendUpdater(SSHttpHelper.getInstance().retrofitService).updateTrends() }
        val bookmarks = ContentFileDatabaseActions.getInstance(app).bookmarkActions
        // The toggle is launched in GlobalScope, so its completion is awaited by polling for the
        // bookmarked file.
        bookmarks.toggleBookmark(GlobalScope, "102", true)
        waitFor { bookmarks.getBookmarkedContentFiles().isNotEmpty() }
        // Opened on 14 Nov 2023 at noon UTC (epoch ms).
        ContentFileDatabaseActions.getInstance(app).lastAccessedActions.updateLastAccessedTime("103", Date(1699963200000))

        // My Files opens from the main app bar's button.
        screen = Robolectric.buildActivity(VelriFenBaseActivity::class.java).setup()
        activity = screen.get()
        appBar = LayoutInflater.from(activity).inflate(R.layout.include_main_app_bar, null)
        // The inflated app bar becomes the activity's content so its My Files button exists and My
        // Files opens inside this activity.
        activity.setContentView(appBar)
        VelriFenMainAppBar(activity, appBar, 0, activity.supportFragmentManager)
        appBar.findViewById<View>(R.id.imageView_my_files)!!.performClick()
        idle()
    }

    @After
    fun stopStandIn() {
        standIn.stop()
        System.clearProperty(HelperUtil.SERVER_BASE_URL_PROPERTY)
    }

    @Test
    fun sectionsShowTheirFilesAndOpenThem() {
        select(R.id.popular_files)
        assertEquals("Popular", headerText())
        assertTrue(view(R.id.help_icon).isShown)
        val popular = rows(R.id.my_files_header)
        assertEquals(listOf("Pump A100 brochure", "Pump configurator"), popular.map { text(it, R.id.tv_content_name) })
        assertEquals(R.drawable.my_files_stars_3, shadowOf((popular[0].findViewById<ImageView>(R.id.image)!!).drawable).createdFromResId)
        assertEquals(R.drawable.my_files_stars_1, shadowOf((popular[1].findViewById<ImageView>(R.id.image)!!).drawable).createdFromResId)
        // Stars rise above a quarter, a half and three quarters of the top count.
        val stars = listOf(4, 3, 2, 1, null).map { count ->
            DataTestSupport.fromJson("{\"id\":\"1\",\"readableName\":\"File\"}", ContentFile::class.java)
                .toTrendingItemData(4f) { count }.popularity
        }
        assertEquals(listOf(PopularityType.TRIPLE_STAR, PopularityType.DOUBLE_STAR, PopularityType.SINGLE_STAR,
            PopularityType.NO_STAR, PopularityType.NO_STAR), stars)

        select(R.id.img_fav)
        val bookmark = rows(R.id.bookmarks_header_container).single()
        assertEquals("Pump photo", text(bookmark, R.id.tv_content_name))
        // Never opened: dated today, not 1970.
        assertEquals(DateTime.now().toString("YYYY"), text(bookmark, R.id.tv_date_year))
        // Selecting one section hides the others, so the popular section's container is no longer
        // shown.
        assertFalse(sectionShown(R.id.my_files_header))

        select(R.id.recently_viewed_files)
        val recent = rows(R.id.last_accessed_header_container).single()
        // The date is split over two views: month and day on the top line, the year below.
        assertEquals(listOf("Pump in action", "Nov 14", "2023"), listOf(R.id.tv_content_name, R.id.tv_date_top_line, R.id.tv_date_year).map { text(recent, it) })

        // Selecting help_me_lord hides the help icon, and the nav's last entry returns to the
        // section shown before it, recently viewed.
        select(R.id.help_me_lord)
        assertFalse(view(R.id.help_icon).isShown)
        backEntry().performClick()
        idle()
        assertTrue(sectionShown(R.id.last_accessed_header_container))

        select(R.id.popular_files)
        // Opening a file starts a viewer and records the file as last accessed, so 101 moves to
        // the top of the recent list.
        rows(R.id.my_files_header)[0].performClick()
        assertNotNull(shadowOf(activity).nextStartedActivity)
        assertEquals("101", ContentFileDatabaseActions.getInstance(app).lastAccessedActions.getLastAccessedContentFiles()[0].id)
        // The viewer shows and stops this screen before My Files' closing 400 ms are up; back returns to it.
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        screen.restart().resume()
        // The delayed close ran while the screen was stopped, so no MyFilesFragment is left when
        // the activity resumes.
        assertTrue(activity.supportFragmentManager.fragments.none { it is MyFilesFragment })

        // The app's my-files setting governs the personal files entry.
        AppStorageAgent.setSharedStoreBoolean("APPDATA_ myfiles_enabled", false, app)
        appBar.findViewById<View>(R.id.imageView_my_files)!!.performClick()
        idle()
        // With the setting off, reopening My Files hides the my_personal_files entry.
        assertFalse(view(R.id.my_personal_files).isShown)

        // A file opened just before the user leaves this screen: the 400 ms close finds no screen.
        select(R.id.popular_files)
        rows(R.id.my_files_header)[0].performClick()
        screen.pause().stop().destroy()
        // Idling past the 400 ms lets the pending close run against the destroyed activity; the
        // test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }

    @Test
    fun removingABookmarkAndDeletingAPersonalFileAskFirst() {
        select(R.id.img_fav)
        // Every removal goes through an AlertDialog, and confirm() presses its positive button.
        rows(R.id.bookmarks_header_container)[0].findViewById<View>(R.id.img_remove)!!.performClick()
        confirm()
        waitFor { rows(R.id.bookmarks_header_container).isEmpty() }
        assertTrue(ContentFileDatabaseActions.getInstance(app).bookmarkActions.getBookmarkedContentFiles().isEmpty())

        select(R.id.my_personal_files)
        val personal = rows(R.id.personal_files_header_container)
        assertEquals(listOf("Visit report"), personal.map { text(it, R.id.tv_content_name) })
        personal[0].findViewById<View>(R.id.img_remove)!!.performClick()
        confirm()
        // Both the row and the database record with _id 109 must be gone before the empty-state
        // view is checked.
        waitFor { rows(R.id.personal_files_header_container).isEmpty() && DataTestSupport.count(app, "table_content_file WHERE _id = 109") == 0 }
        assertTrue(view(R.id.no_results_container).isShown)
        // The server deleted it too: its sync data no longer lists it.
        val synced = SSHttpHelper.getInstance().retrofitService.getContentSync().execute().body()!!.data!!.contentFiles
        assertTrue(synced.none { it.id == "109" })
    }

    private fun select(entry: Int) {
        view(entry).performClick()
        idle()
    }

    private fun confirm() {
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The nav's last entry; nav_container names both the nav's frame and the nav inside it. */
    private fun backEntry(): View {
        val nav = (view(R.id.nav_container) as ViewGroup).getChildAt(0) as ViewGroup
        return nav.getChildAt(nav.childCount - 1)
    }

    private fun view(id: Int): View = activity.findViewById(id)!!

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()

    /**
     * The header's second child is its title TextView.
     */
    private fun headerText() = (view(R.id.header_container) as ViewGroup).getChildAt(1).let { (it as TextView).text.toString() }

    /**
     * A section is its header's parent and counts as shown only while that parent is visible on
     * screen.
     */
    private fun sectionShown(headerId: Int) = (view(headerId).parent as View).isShown

    /** The rows of the section whose header bar has this id. */
    private fun rows(headerId: Int): List<View> {
        val section = view(headerId).parent as ViewGroup
        // The first RecyclerView among the section's children holds its rows; only laid-out
        // children are returned.
        val list = (0 until section.childCount).map { section.getChildAt(it) }.first { it is RecyclerView } as RecyclerView
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Five rounds of idling with 20 ms sleeps give work posted from other threads time to reach
     * the main looper and run.
     */
    private fun idle() {
        for (i in 0 until 5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Tries up to 200 rounds, each idling five times with 20 ms sleeps, so at most about 20
     * seconds, then fails with timed out if the condition still does not hold.
     */
    private fun waitFor(condition: () -> Boolean) {
        for (i in 0 until 200) {
            idle()
            if (condition()) return
        }
        assertTrue("timed out", condition())
    }
}
