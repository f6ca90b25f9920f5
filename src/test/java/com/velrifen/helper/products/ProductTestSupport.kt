/*
 * Sets up a fresh app holding the tenant's content and lets the screen tests drive and read
 * RecyclerView lists. freshAppWithContent reads the tenant JSON, stores it through the sync's
 * model store and chooses content languages. waitFor turns the main looper until a condition
 * holds. titles and click both go through rows, which picks the last shown list whose first row
 * has a title view. lists walks the view tree depth first.
 */
package com.velrifen.helper.products

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.velrifen.helper.Activities.hierarchy.HierarchyAppBarManager
import com.velrifen.helper.DataTestSupport
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.clients.AppDatabaseClients
import com.velrifen.helper.languages.ContentLanguageSelectionBus
import com.velrifen.helper.sync.models.ContentSyncData
import com.velrifen.helper.sync.sync.modelstore.SyncModelStoreHelper
import com.velrifen.helper.translation.UserTranslationsManager
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.io.FileReader
import java.time.Duration

/** The stand-in's content stored the way the content sync stores it, and helpers to read the lists. */
object ProductTestSupport {

    /**
     * The "sync" object is deep-copied before Application is added, so the parsed tenant tree
     * stays unchanged. The {base} markers are replaced with the local server's base before Gson
     * maps the result onto ContentSyncData.
     */
    @JvmStatic
    fun freshAppWithContent(): Context {
        val app = DataTestSupport.freshApp()
        val tenant = FileReader("stubs/server/data/tenant-7.json").use { JsonParser.parseReader(it).asJsonObject }
        val sync = tenant.getAsJsonObject("sync").deepCopy()
        sync.add("Application", tenant.get("Application"))
        val json = sync.toString().replace("{base}", "http://localhost:8080/")
        SyncModelStoreHelper(app).storeDatabaseModels(Gson().fromJson(json, ContentSyncData::class.java))
        // Both English and German start chosen, so a test can narrow the choice to one of them.
        chooseContentLanguages(app, "eng", "deu")
        // The main app bar is the home screen's; these screens only need it to build.
        HierarchyAppBarManager.registerAppBarDelegate { _, _, _, _ -> Unit }
        return app
    }

    /** What the content-language dialog does when the user picks these languages. */
    @JvmStatic
    fun chooseContentLanguages(app: Context, vararg codes: String) {
        // Keeps the application's content languages whose code is among codes. A code with no
        // stored language is silently dropped, and no codes chooses none. The bus then tells
        // listening screens to reload.
        val languages = AppDatabaseClients.getApplicationLanguageClient(app as Application).contentLanguageTranslations
        UserTranslationsManager.getInstance(app).setContentLanguages(languages.filter { it.languageCode in codes })
        ContentLanguageSelectionBus.updateContentLanguages()
    }

    /** Runs the main looper, its clock moving, until [done] holds: lists load off the main thread. */
    @JvmStatic
    fun waitFor(what: String, done: () -> Boolean) {
        // Real time bounds the wait at 10 s. Each round sleeps so background loaders can progress,
        // then advances Robolectric's clock 20 ms so delayed posts on the main looper run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting for $what")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** The row titles of the last list on screen that shows content item rows. */
    @JvmStatic
    fun titles(root: View): List<String> = rows(root).map { it.findViewById<TextView>(R.id.tv_title)!!.text.toString() }

    @JvmStatic
    fun click(root: View, title: String) {
        // Throws NoSuchElementException when no shown row has this title. The click goes to the
        // row's constraintLayout view, not to the row itself.
        rows(root).first { it.findViewById<TextView>(R.id.tv_title)!!.text == title }.findViewById<View>(R.id.constraintLayout)!!.performClick()
    }

    private fun rows(root: View): List<View> {
        // Hidden lists and lists whose rows lack tv_title are skipped. lastOrNull makes the list
        // found last in traversal order win, so in a column layout the newest column is read.
        val list = lists(root).lastOrNull { it.isShown && it.childCount > 0 && it.getChildAt(0).findViewById<View>(R.id.tv_title) != null }
            ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Depth first, each list before the lists nested in it, so lists(root).first() is the
     * outermost list.
     */
    @JvmStatic
    fun lists(view: View): List<RecyclerView> = when (view) {
        is RecyclerView -> listOf(view) + (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }
}
