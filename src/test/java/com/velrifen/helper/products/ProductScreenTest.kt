/*
 * Drives the product screen under Robolectric. Each test places a ProductContainerFragment for a
 * product id into a bare AppCompatActivity and waits for its lists, which load off the main
 * thread, through ProductTestSupport.waitFor. It then clicks rows and reads titles from the
 * window's decor view. freshAppWithContent must run first: it stores the tenant's content, chooses
 * English and German, and registers the app bar delegate. Each test then changes the database, the
 * tag dialog or the content languages and waits for the lists to follow. Product "3" has two
 * categories; product "1" has one, and the tests expect its files to be listed at once.
 */
package com.velrifen.helper.products

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.VelriFenDatabaseHelper
import com.velrifen.helper.fileviewer.VelriFenPsPdfKitActivity
import com.velrifen.helper.fileviewer.ViewerTestSupport
import com.velrifen.helper.languages.ApplicationLanguageSelectionDialog
import com.velrifen.helper.models.Tag
import com.velrifen.helper.products.ProductTestSupport.chooseContentLanguages
import com.velrifen.helper.products.ProductTestSupport.click
import com.velrifen.helper.products.ProductTestSupport.freshAppWithContent
import com.velrifen.helper.products.ProductTestSupport.lists
import com.velrifen.helper.products.ProductTestSupport.titles
import com.velrifen.helper.products.ProductTestSupport.waitFor
import com.velrifen.helper.products.container.ProductContainerFragment
import com.velrifen.helper.tags.TagSupport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The product screen as HierarchyContainerFragment.openProduct places it. */
@RunWith(RobolectricTestRunner::class)
class ProductScreenTest {

    /**
     * Builds and resumes a plain activity and commits the fragment with commitNow, so the
     * fragment's view exists when this returns. Its lists still load later, so callers must wait
     * for them.
     */
    private fun showProduct(productId: String): Pair<AppCompatActivity, ProductContainerFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val product = ProductContainerFragment.newInstance(productId)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, product).commitNow()
        return activity to product
    }

    /**
     * Only rows that are currently laid out are searched. It returns null while the row isn't
     * bound yet, so callers wait for a non-null row before using it.
     */
    private fun row(tags: RecyclerView, name: String) =
        (0 until tags.childCount).map { tags.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.textview_tag_name)?.text == name }

    /**
     * Returns the subheader only while the empty state is actually shown, so null means the list
     * has items or the empty state is hidden.
     */
    private fun emptyState(root: View): TextView? =
        root.findViewById<View>(R.id.empty_state)?.takeIf { it.isShown }?.findViewById(R.id.tv_subheader)

    /**
     * A two-category product lists its categories, and tapping one lists that category's files. A
     * one-category product skips straight to its files, and tapping a file starts the PDF viewer
     * activity.
     */
    @Test
    fun severalCategoriesAreListedAndOneCategoryShowsItsFilesAtOnceAndAFileTapOpensIt() {
        val app = freshAppWithContent()
        // A file also linked to a category that isn't stored is listed under its stored one.
        VelriFenDatabaseHelper.getInstance(app).writableDatabase.execSQL("INSERT INTO table_content_file_category(content_id, category_id) VALUES ('103', '999')")
        // The pair's first element is the activity; its decor view is the root that titles and
        // click search.
        val several = showProduct("3").first.window.decorView
        waitFor("the categories") { titles(several) == listOf("Brochures", "Media") }
        click(several, "Media")
        // The expected titles are compared as an ordered list, so the order the files are shown in
        // is part of the check.
        waitFor("the category's files") { titles(several) == listOf("Pump 360", "Pump configurator", "Pump in action", "Pump photo") }

        // Stores the brochure's bytes before the tap, so the tapped file has content when the
        // viewer is started.
        ViewerTestSupport.download(app, "pump-a100-brochure.pdf", "%PDF-1.4".toByteArray())
        val (activity, _) = showProduct("1")
        val one = activity.window.decorView
        waitFor("the only category's files") { titles(one) == listOf("Pump A100 brochure") }
        click(one, "Pump A100 brochure")
        // Polls Robolectric's record of started activities until the viewer activity's class shows
        // up as the next started component.
        waitFor("the viewer") { shadowOf(activity).nextStartedActivity?.component?.className == VelriFenPsPdfKitActivity::class.java.name }
    }

    /**
     * Unticking a tag the file carries, or choosing only a language the file lacks, must empty the
     * list and show the empty state. Undoing either change must bring the file back.
     */
    @Test
    fun untickedTagsAndUnchosenLanguagesHideFilesAndAnEmptyListShowsTheEmptyState() {
        val app = freshAppWithContent()
        val (activity, _) = showProduct("1")
        val root = activity.window.decorView
        waitFor("the file") { titles(root) == listOf("Pump A100 brochure") }

        TagSupport.openTagDialog(activity)
        val tags = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_tags)!!
        // Waits until all three tag rows are laid out, so row() can find Water.
        waitFor("the tag rows") { tags.childCount == 3 }
        val water = row(tags, "Water")!!
        // The click unticks Water, as the isTicked check below confirms, and the product's only
        // file disappears.
        water.performClick()
        waitFor("the empty state") { titles(root).isEmpty() && emptyState(root) != null }
        // The empty state offers a language change; clicking it below must open
        // ApplicationLanguageSelectionDialog.
        assertEquals(app.getString(R.string.click_here_to_change_language), emptyState(root)!!.text)

        // A recycled row bound to another tag leaves the tag it showed before as it was.
        tags.adapter!!.onBindViewHolder(tags.getChildViewHolder(water), 2)
        // Reads the stored tags after the rebind. Water must still be unticked, so binding its row
        // to position 2 must not write to the tag it showed before.
        assertFalse(Tag.getAllVisibleTags(app).first { it.name == "Water" }.isTicked)

        root.findViewById<View>(R.id.empty_state)!!.performClick()
        // Idling runs the pending fragment transaction, so the dialog is in the fragment manager
        // before it is looked for.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is ApplicationLanguageSelectionDialog })

        TagSupport.openTagDialog(activity)
        val reopened = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_tags)!!
        waitFor("the tag rows again") { row(reopened, "Water") != null }
        // Ticking Water again restores the file and hides the empty state.
        row(reopened, "Water")!!.performClick()
        waitFor("the file again") { titles(root) == listOf("Pump A100 brochure") && emptyState(root) == null }

        // With German alone the file, which has only English content, must go; choosing English
        // again brings it back.
        chooseContentLanguages(app, "deu")
        waitFor("the English-only file to go") { titles(root).isEmpty() && emptyState(root) != null }
        chooseContentLanguages(app, "eng")
        waitFor("the English file back") { titles(root) == listOf("Pump A100 brochure") }

        // A tag whose group isn't stored leaves the other tags in the menu.
        VelriFenDatabaseHelper.getInstance(app).writableDatabase.execSQL("UPDATE table_tag SET group_id = '99' WHERE name = 'Oil'")
        TagSupport.openTagDialog(activity)
        val regrouped = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_tags)!!
        // The dialog must still build its rows, Water among them, after Oil's group id points at
        // no stored group.
        waitFor("the tag rows without the group") { row(regrouped, "Water") != null }
    }

    /**
     * On a landscape tablet the product shows its categories and files as columns inside one outer
     * list. The test also checks back handling column by column.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    fun landscapeTabletShowsCategoriesThenFilesInColumnsAndBackClosesTheFiles() {
        freshAppWithContent()
        val (activity, product) = showProduct("3")
        val root = activity.window.decorView
        waitFor("the categories column") { titles(root) == listOf("Brochures", "Media") }
        // The outer list holding the columns: its adapter has one item while only categories show
        // and two once a files column is open.
        val columns = lists(root).first()
        click(root, "Brochures")
        waitFor("the files column") { columns.adapter!!.itemCount == 2 && titles(root) == listOf("Price list notes", "Pump A100 brochure") }
        // Another category's files take the place of the open files column.
        click(lists(root).first { list -> (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_title)?.text == "Media" } }, "Media")
        // Still two columns: the new category's files replaced the open column instead of adding a
        // third.
        waitFor("the other files column") { columns.adapter!!.itemCount == 2 && titles(root) == listOf("Pump 360", "Pump configurator", "Pump in action", "Pump photo") }
        // The first back closes the files column and returns true. With only categories left,
        // further backs return false.
        assertTrue(product.onBackPress())
        waitFor("the files column to close") { columns.adapter!!.itemCount == 1 }
        assertFalse(product.onBackPress())
        assertFalse(product.onBackPress())

        // A single-category product opens with both columns at once: two column items, with its
        // file listed.
        val (single, _) = showProduct("1")
        waitFor("both columns of a single category") {
            lists(single.window.decorView).firstOrNull()?.adapter?.itemCount == 2 && titles(single.window.decorView) == listOf("Pump A100 brochure")
        }
    }
}
